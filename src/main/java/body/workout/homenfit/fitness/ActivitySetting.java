/*
 * Settings screen that reads and writes workout options in the shared preference file named by
 * Constants.MY_PREF. onCreate opens the preferences and one editor, binds the views in init, shows
 * the stored level, rest and count-down values, then clickListeners wires each row to a dialog,
 * share, rate, feedback or privacy action. The two time dialogs step the shared pos field between
 * bounds and save only when confirmed. The level dialog saves the chosen label and restarts the
 * screen so onCreate redraws it, and back navigation is routed to MainActivity.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.List;

public class ActivitySetting extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout layout_privacy, layout_rest, layout_count_down, layout_sound, layout_rate, layout_share_app, layout_feedback, layout_type;
    TextView tv_rest_time, tv_count_down_time, tv_level_type;
    SharedPreferences preferences;
    /**
     * Holds the displayed level label, which is also the value stored under LEVEL_TYPE;
     * showLevelTypeDialog compares it with radio button text, so the stored value is the resource
     * string itself, not a code.
     */
    String level;
    /**
     * Created once in onCreate and reused by the level dialog; the time dialog makes its own
     * editor.
     */
    SharedPreferences.Editor editor;
    /**
     * Kept as a field so the radio listener, which is built before the dialog exists, can dismiss
     * it after the choice is saved.
     */
    AlertDialog dialog_type;

    /**
     * Working value of whichever time dialog is open; showRestDialog reloads it from preferences
     * each time, so this initial 10 never reaches the screen.
     */
    int pos = 10;

    /**
     * Shares a plain-text message made of a string resource and the store listing URL built from
     * the caller's own package name, then opens a chooser so the user picks the target app.
     */
    public static void shareApp(Activity activity) {

        String shareBody = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_1) + "\n" + Uri.parse(shareBody));
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(shareBody));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_to)));
    }

    @Override
    @SuppressLint({"ApplySharedPref", "CommitPrefEdits", "DefaultLocale"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // preferences must be set before init, clickListeners and the dialogs run, because every
        // one of them reads from it.
        preferences = getSharedPreferences(Constants.MY_PREF, MODE_PRIVATE);
        editor = preferences.edit();
        init();



        // Falls back to the easy label when nothing is stored; level must not stay null, since
        // showLevelTypeDialog calls level.equals on it.
        if (preferences.getString(Constants.LEVEL_TYPE, null) == null) {
            level = getResources().getString(R.string.easy);
            tv_level_type.setText(getResources().getString(R.string.easy));
        } else {
            level = preferences.getString(Constants.LEVEL_TYPE, null);
        }
        tv_level_type.setText(level);
        clickListeners();

        // These defaults of 30 and 15 match those in showRestDialog, so on first run the label and
        // the dialog start from the same number.
        tv_rest_time.setText(String.format("%d secs", preferences.getInt(Constants.REST_TIME, 30)));
        tv_count_down_time.setText(String.format("%d secs", preferences.getInt(Constants.COUNT_DOWN_TIME, 15)));
    }

    @SuppressLint("DefaultLocale")
    private void init() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.action_settings));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layout_rest = findViewById(R.id.layout_rest);
        layout_count_down = findViewById(R.id.layout_count_down);
        layout_sound = findViewById(R.id.layout_sound);
        layout_share_app = findViewById(R.id.layout_share_app);
        layout_rate = findViewById(R.id.layout_rate);
        layout_feedback = findViewById(R.id.layout_feedback);
        layout_privacy = findViewById(R.id.layout_privacy);
        tv_rest_time = findViewById(R.id.tv_rest_time);
        tv_count_down_time = findViewById(R.id.tv_count_down_time);
        tv_level_type = findViewById(R.id.tv_level_type);
        layout_type = findViewById(R.id.layout_type);

    }

    /**
     * Replaces the default back action: CLEAR_TOP removes activities above an existing
     * MainActivity and SINGLE_TOP reuses that instance instead of creating a new one; super is not
     * called, so this screen is not finished here directly.
     */
    public void onBackPressed() {
        startActivity(new Intent(this.getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

    }

    /**
     * Restarts the screen without animation so onCreate runs again and shows the newly saved
     * level; finish drops the old instance so back does not return to a stale copy.
     */
    public void recreateActivity() {
        Intent intent = new Intent(getApplicationContext(), ActivitySetting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void clickListeners() {

        layout_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySetting.this, Privacy.class);
                startActivity(intent);
            }
        });

        layout_rest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rest time can be set from 10 to 180 seconds.
                showRestDialog(true, 180, 10);
            }
        });

        layout_count_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Count-down can be set from 10 to 15 seconds; at the default of 15 the next arrow
                // does nothing until prev is pressed.
                showRestDialog(false, 15, 10);
            }
        });

        layout_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Uses a fixed package id in the URL, whereas shareApp derives it from
                // getPackageName.
                String str = "https://play.google.com/store/apps/details?id=body.workout.homenfit.fitness";
                sendIntent.putExtra(Intent.EXTRA_TEXT, str);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share Via"));
            }
        });

        layout_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRate.with(ActivitySetting.this).showRateDialog(ActivitySetting.this);
            }
        });

        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        layout_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The voice options dialog is defined in ActivityExerciseDetail and opened here
                // with this activity as its context.
                ActivityExerciseDetail.showVoiceDialog(ActivitySetting.this);
            }
        });

        layout_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLevelTypeDialog();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void showRestDialog(final boolean isRest, final int max, final int min) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setTitle(getResources().getString(R.string.set_duration) + " (" + min + " ~ " + max + getResources().getString(R.string.sec) + " )");

        View dialogView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.dialog_select_time, null);
        builder.setView(dialogView);

        //UI Elements
        final ImageView btnNext = dialogView.findViewById(R.id.btn_next);
        final ImageView btnPrev = dialogView.findViewById(R.id.btn_prev);
        final TextView tv_time = dialogView.findViewById(R.id.tv_time);

        // The stored value is loaded as-is and is not clamped to min..max here; only the arrow
        // presses check the bounds.
        if (isRest)
            pos=preferences.getInt(Constants.REST_TIME,30);
        else
            pos=preferences.getInt(Constants.COUNT_DOWN_TIME,15);


        tv_time.setText(""+pos);


        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with min 10, pos 11 becomes 10 on one press, and a further press leaves
                // it at 10.
                if (pos > min) {
                    pos--;
                    tv_time.setText("" + pos);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pos < max) {
                    pos++;
                    tv_time.setText("" + pos);
                }
            }
        });

        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.set), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The label only ever holds a decimal integer written by this method, so parsing
                // it gives back the value the user stepped to.
                int time = Integer.parseInt(tv_time.getText().toString());
                SharedPreferences.Editor editor = preferences.edit();
                if(isRest){
                    editor.putInt(Constants.REST_TIME, time);
                    tv_rest_time.setText(String.format("%d secs", time));
                }else {
                    tv_count_down_time.setText(String.format("%d secs", time));
                    editor.putInt(Constants.COUNT_DOWN_TIME, time);
                }
                // The labels are updated directly above, so the screen does not need reloading
                // after the save.
                editor.apply();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Cancel or outside tap leaves the preferences untouched; pos keeps its last value, but
        // the next open reloads it.
        builder.create().show();
    }

    public void showLevelTypeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        builder.setTitle(getResources().getString(R.string.level));

        View dialogView = LayoutInflater.from(getApplicationContext())
                .inflate(R.layout.dialog_level_type, null);

        RadioGroup rg_main = dialogView.findViewById(R.id.rg_main);
        RadioButton rd_easy = dialogView.findViewById(R.id.rd_easy);
        RadioButton rd_medium = dialogView.findViewById(R.id.rd_medium);
        RadioButton rd_difficult = dialogView.findViewById(R.id.rd_difficult);

        rd_easy.setText(getResources().getString(R.string.easy));
        rd_medium.setText(getResources().getString(R.string.medium));
        rd_difficult.setText(getResources().getString(R.string.defficult));

        // List order matters only for finding which button matches the current level.
        List<RadioButton> radioButtonList = new ArrayList<>();

        radioButtonList.add(rd_easy);
        radioButtonList.add(rd_medium);
        radioButtonList.add(rd_difficult);


        for (int i = 0; i < radioButtonList.size(); i++) {

            // Matching is by visible text, so if the stored label does not equal any of the three
            // strings, no button starts checked.
            if (level.equals(radioButtonList.get(i).getText().toString())) {
                radioButtonList.get(i).setChecked(true);
            }
        }

        // The listener is attached after the initial setChecked, so pre-selecting the current
        // level does not trigger a save and restart.
        rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports only changes, so tapping the already checked button leaves
                // the dialog open.
                RadioButton btn_radio = group.findViewById(checkedId);
                String str = btn_radio.getText().toString();

                editor.putString(Constants.LEVEL_TYPE, str);
                // commit writes synchronously, so the preference is saved before recreateActivity
                // starts the new instance that reads it.
                editor.commit();
                editor.apply();

                // Dismissed before the restart so the dialog window is not left on the finishing
                // activity.
                dialog_type.dismiss();
                recreateActivity();
            }
        });

        builder.setView(dialogView);
        dialog_type = builder.create();
        dialog_type.show();
    }

    /**
     * Builds an email with the address and subject from string resources and a body of blank lines
     * for the user's text followed by OS release, app version, brand, model and manufacturer.
     */
    private void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.mail_feedback_email)});

        // extra email to cc
        intent.putExtra(Intent.EXTRA_CC, "");
        try {
            // getPackageInfo can throw if the package is not found; the catch below then skips
            // opening the chooser altogether.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_msg));

            // device and app details for the email body
            StringBuilder body = new StringBuilder("");
            body.append("\n\n----------------------------------")
                    .append("\n").append(getResources().getString(R.string.device_os)).append(Build.VERSION.RELEASE)
                    .append("\n").append(getResources().getString(R.string.app_version)).append(versionName)
                    .append("\n").append(" Device Brand: ").append(Build.BRAND)
                    .append("\n").append(getResources().getString(R.string.device_model)).append(Build.MODEL)
                    .append("\n").append(getResources().getString(R.string.manufacturer)).append(Build.MANUFACTURER);

            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            // The message/rfc822 type makes the chooser offer apps that handle email.
            intent.setType("message/rfc822");
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.email_client)));
        } catch (Exception e) {
            //ignore
        }
    }
}
