/*
 * Shows the end-of-workout summary (exercise count and elapsed time from the launching intent)
 * together with a weight gauge and a BMI calculator. Weight is stored in kilograms and height in
 * meters in one shared-preferences file, along with two unit flags that decide whether kg/lb and
 * cm/feet-inches fields are shown. Each unit toggle converts the value already in the visible
 * field, and the calculate button validates, saves, then calls calculateBMI, which recomputes BMI
 * from the stored values and passes it to setBmiData for the colored scale and category text. An
 * interstitial ad is loaded on each resume and dropped on pause; "play again" shows it when ready,
 * and its close or its absence leads to the exercise detail screen.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import body.workout.homenfit.fitness.ada.CustomSeekBar;
import body.workout.homenfit.fitness.ada.ProgressItem;
import body.workout.homenfit.fitness.speedView.Gauge;
import body.workout.homenfit.fitness.speedView.SpeedView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ActivityResult extends AppCompatActivity {
    Toolbar toolbar;
    Button ok;
    SpeedView speedView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    TextView textSpeed;
    CustomSeekBar seekBar_bmi;
    DiscreteSeekBar seekBar;
    /**
     * Tick labels for the BMI scale, paired with the four colored segments built in initData.
     */
    public String[] stringList = {"18.5", "25", "30", "40"};
    /**
     * The four spans below sum to this total (18 + 7 + 5 + 10 = 40), so their percentages add up
     * to 100 and the segment boundaries fall at 18, 25, 30 and 40 on a 0–40 scale.
     */
    public float totalSpan = 40f;
    public float first = 18f;
    public float second = 7f;
    public float third = 5f;
    public float fourth = 10f;
    EditText edt_weight, edt_kg, edt_cm, edt_in, edt_feet;
    TextView btn_cm, btn_kg, btn_in, btn_pound, tv_bmi_type;
    Button btn_cal_bmi, btn_play_again, btn_home, btn_share;
    long duration;
    int exerciseCount;
    TextView tv_exercise, tv_duration;
    /**
     * Recreated in each onResume when ads are enabled and a connection exists, and set to null in
     * onPause, so it may be null whenever it is read.
     */
    InterstitialAd mInterstitialAd;
    ConnectionDetector cd;
    /**
     * True from onPause until the next onResume; while set, the play-again button does nothing.
     */
    boolean interstitialCanceled;
    TextView testing;

    /**
     * Pads single digits only: 7 gives "07", 12 stays "12".
     */
    public static String PlaceZeroIFNeed(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format("0%s", Integer.toString(number));
    }

    /**
     * Gives the first view the selected style and the second the unselected style.
     */
    public static void setBackground(Context context, TextView selected, TextView unselected) {
        selected.setBackground(context.getResources().getDrawable(R.drawable.btn_bg_rect));
        selected.setTextColor(context.getResources().getColor(R.color.white));

        unselected.setBackground(context.getResources().getDrawable(R.drawable.rect_layout_border));
        unselected.setTextColor(context.getResources().getColor(R.color.txt_light_color));
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        // Duration is in milliseconds (see LongToTime); a missing extra shows as 00:00, and a
        // missing exercise count shows as 8.
        duration = getIntent().getLongExtra("duration", 0);
        exerciseCount = getIntent().getIntExtra("size", 8);
        preferences = getSharedPreferences(Constants.MY_PREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
        // Views must be bound before any of the lines below touch them.
        init();

        tv_exercise.setText(String.valueOf(exerciseCount));
        tv_duration.setText(LongToTime(duration));

        btn_play_again.setOnClickListener(view -> {
            if (!interstitialCanceled) {
                // With no ad ready, or ads disabled or offline, the next screen opens directly;
                // otherwise it opens from the ad listener's onAdClosed.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    ContinueIntent();
                }
            }
        });

        btn_home.setOnClickListener(view -> onBackPressed());

        btn_share.setOnClickListener(view -> ActivitySetting.shareApp(ActivityResult.this));

        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                if (preferences.getBoolean(Constants.ISKG, true)) {
                    edt_kg.setVisibility(View.VISIBLE);
                    edt_weight.setVisibility(View.GONE);
                    edt_kg.setText(String.valueOf(seekBar.getProgress()));
                    Gauge.unit = "kg";
                    setBackground(getApplicationContext(), btn_kg, btn_pound);

                } else {
                    edt_kg.setVisibility(View.GONE);
                    edt_weight.setVisibility(View.VISIBLE);
                    edt_weight.setText(String.valueOf(ActivityCalender.kgToPound(seekBar.getProgress())));
                    Gauge.unit = "LB";
                    setBackground(getApplicationContext(), btn_pound, btn_kg);
                }

                // Moves the needle to the same number that was just written into the visible
                // field.
                speedView.setSpeedAt(preferences.getBoolean(Constants.ISKG, true) ? seekBar.getProgress() : ActivityCalender.kgToPound(seekBar.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });

        // 400 is the kilogram range; calculateBMI resets this to 400 or 882 according to the
        // stored unit.
        speedView.setMaxSpeed(400f);
        seekBar_bmi.setEnabled(false);
        speedView.setUnitUnderSpeedText(false);
        // Runs before the field setup below, so the stored weight and height drive the gauge, seek
        // bar and BMI scale first, and the text fields are then filled from the same stored
        // values.
        calculateBMI();

        if (preferences.getBoolean(Constants.ISKG, true)) {
            edt_kg.setVisibility(View.VISIBLE);
            edt_weight.setVisibility(View.GONE);
            // Locale.US keeps the decimal separator a dot so the text can later be read back with
            // Float.parseFloat; ".##" keeps at most two decimals, e.g. 72.456 becomes "72.46" and
            // 70.0 becomes "70".
            DecimalFormat decimalFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            edt_kg.setText(decimalFormat.format(preferences.getFloat(Constants.KG, Constants.DEFAULT_KG)));
            setBackground(getApplicationContext(), btn_kg, btn_pound);
        } else {
            edt_weight.setVisibility(View.VISIBLE);
            edt_kg.setVisibility(View.GONE);
            float get_value = preferences.getFloat(Constants.KG, Constants.DEFAULT_KG);
            get_value = ActivityCalender.kgToPound(get_value);
            DecimalFormat decimalFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
            edt_weight.setText(decimalFormat.format(get_value));
            setBackground(getApplicationContext(), btn_pound, btn_kg);
        }

        if (preferences.getBoolean(Constants.ISIN, true)) {
            edt_cm.setVisibility(View.GONE);
            edt_in.setVisibility(View.VISIBLE);
            edt_feet.setVisibility(View.VISIBLE);
            float get_value = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
            // Fills the feet and inch fields directly from the stored height in meters.
            ActivityCalender.meterToInchAndFeet(get_value, edt_feet, edt_in, true);
            setBackground(getApplicationContext(), btn_in, btn_cm);
        } else {
            setBackground(getApplicationContext(), btn_cm, btn_in);
            edt_in.setVisibility(View.GONE);
            edt_feet.setVisibility(View.GONE);
            edt_cm.setVisibility(View.VISIBLE);
            float get_meter = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
            double get_cm = ActivityCalender.meterToCm(get_meter);
            edt_cm.setText(String.valueOf(get_cm));
        }

        clickListeners();
        initData();
    }

    private void clickListeners() {
        // Sets the gauge to the seek bar value without saving anything.
        ok.setOnClickListener(view -> speedView.setSpeedAt(preferences.getBoolean(Constants.ISKG, true) ? seekBar.getProgress() : ActivityCalender.kgToPound(seekBar.getProgress())));

        btn_kg.setOnClickListener(view -> {
            // Acts only when the pound field is showing, so tapping the unit that is already
            // active changes nothing.
            if (edt_weight.getVisibility() == View.VISIBLE) {
                ActivityCalender.SetBackground(getApplicationContext(), btn_kg, btn_pound);
                edt_weight.setVisibility(View.GONE);
                // An empty pound field falls back to the stored kilograms; the "###" pattern then
                // rounds to a whole number, e.g. 69.6 shows as "70".
                float text = edt_weight.length() > 0 ? ActivityCalender.poundToKg(Float.parseFloat(edt_weight.getText().toString())) : preferences.getFloat(Constants.KG, Constants.DEFAULT_KG);
                DecimalFormat decimalFormat = new DecimalFormat("###");
                edt_kg.setText(decimalFormat.format(text));
                edt_kg.setVisibility(View.VISIBLE);
            }
        });

        btn_pound.setOnClickListener(view -> {
            if (edt_kg.getVisibility() == View.VISIBLE) {
                ActivityCalender.SetBackground(getApplicationContext(), btn_pound, btn_kg);
                edt_weight.setVisibility(View.VISIBLE);
                edt_kg.setVisibility(View.GONE);
                // Mirrors the kg toggle: converts the kg text to pounds, or the stored kilograms
                // when the field is empty, and keeps two decimals.
                float text = edt_kg.length() > 0 ? ActivityCalender.kgToPound(Float.parseFloat(edt_kg.getText().toString())) : ActivityCalender.kgToPound(preferences.getFloat(Constants.KG, Constants.DEFAULT_KG));
                DecimalFormat decimalFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
                edt_weight.setText(decimalFormat.format(text));
            }
        });

        btn_cm.setOnClickListener(view -> {
            if (edt_in.getVisibility() == View.VISIBLE) {
                ActivityCalender.SetBackground(getApplicationContext(), btn_cm, btn_in);
                edt_feet.setVisibility(View.GONE);
                edt_in.setVisibility(View.GONE);
                edt_cm.setVisibility(View.VISIBLE);
                // Both feet and inches must be filled to convert; otherwise the stored height is
                // shown, as the full double text from meterToCm.
                if (edt_feet.length() > 0 && edt_in.length() > 0) {
                    int get_fit = Integer.parseInt(edt_feet.getText().toString());
                    int get_in = Integer.parseInt(edt_in.getText().toString());
                    float get_meter = ActivityCalender.feetAndInchToMeter(get_fit, get_in);
                    double get_cm = ActivityCalender.meterToCm(get_meter);
                    DecimalFormat decimalFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
                    edt_cm.setText(decimalFormat.format(get_cm));
                } else {
                    float get_meter = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
                    edt_cm.setText(String.valueOf(ActivityCalender.meterToCm(get_meter)));
                }
            }
        });

        btn_in.setOnClickListener(view -> {
            if (edt_cm.getVisibility() == View.VISIBLE) {
                ActivityCalender.SetBackground(getApplicationContext(), btn_in, btn_cm);
                edt_feet.setVisibility(View.VISIBLE);
                edt_in.setVisibility(View.VISIBLE);
                edt_cm.setVisibility(View.GONE);
                // An empty cm field falls back to the stored meters.
                if (edt_cm.length() > 0) {
                    float get_cm = Float.parseFloat(edt_cm.getText().toString());
                    float get_meter = ActivityCalender.cmToMeter(get_cm);
                    ActivityCalender.meterToInchAndFeet(get_meter, edt_feet, edt_in, true);
                } else {
                    float get_meter = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
                    ActivityCalender.meterToInchAndFeet(get_meter, edt_feet, edt_in, true);
                }
            }
        });

        // Weight and height are validated and saved independently; the unit flags in preferences
        // follow whichever field was visible when the button was pressed.
        btn_cal_bmi.setOnClickListener(view -> {
            if (edt_kg.getVisibility() == View.VISIBLE) {
                float get_kg = Float.parseFloat(ActivityCalender.numberText(edt_kg));
                // Weights outside the range of just over 10 up to 400 kg are skipped silently:
                // nothing is saved and the gauge stays put, but calculateBMI below still runs with
                // the previously stored values.
                if (get_kg > 10 && get_kg <= 400) {
                    editor.putBoolean(Constants.ISKG, true);
                    editor.putFloat(Constants.KG, get_kg);
                    editor.commit();
                    editor.apply();
                    speedView.setMaxSpeed(400f);
                    Gauge.unit = "kg";
                    speedView.setSpeedAt(get_kg);
                }
            } else {
                float get_kg = Float.parseFloat(ActivityCalender.numberText(edt_weight));
                // Pound input is converted first, so the same kilogram range check applies in both
                // units.
                get_kg = ActivityCalender.poundToKg(get_kg);
                if (get_kg > 10 && get_kg <= 400) {
                    editor.putBoolean(Constants.ISKG, false);
                    editor.putFloat(Constants.KG, get_kg);
                    editor.commit();
                    editor.apply();
                    // The gauge range grows to 882 for the pound display.
                    speedView.setMaxSpeed(882f);
                    Gauge.unit = "LB";
                    speedView.setSpeedAt(get_kg);
                }
            }

            if (edt_cm.getVisibility() == View.VISIBLE) {
                float get_cm = Float.parseFloat(ActivityCalender.numberText(edt_cm));
                // Only heights strictly between 20 and 400 cm are saved; anything else keeps the
                // stored height without a message.
                if ((get_cm > 20) && (get_cm < 400)) {
                    float get_meter = ActivityCalender.cmToMeter(get_cm);
                    editor.putFloat(Constants.METER, get_meter);
                    editor.putBoolean(Constants.ISIN, false);
                    editor.commit();
                    editor.apply();
                }
            } else {
                int get_feet = Integer.parseInt(ActivityCalender.numberText(edt_feet));
                // Accepts 1 to 13 feet with at most 12 inches, except that 13 feet must have 0
                // inches: 5 ft 13 in and 13 ft 1 in are both rejected.
                if ((get_feet == 13 && Integer.parseInt(ActivityCalender.numberText(edt_in)) > 0)
                        || (Integer.parseInt(ActivityCalender.numberText(edt_in)) > 12)
                        || (get_feet < 1 || get_feet > 13)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.valid_height), Toast.LENGTH_SHORT).show();
                    // Leaves before calculateBMI, so the BMI is not refreshed, though any weight
                    // saved above in this same click stays saved.
                    return;
                } else {
                    editor.putBoolean(Constants.ISIN, true);
                    float get_meter = ActivityCalender.feetAndInchToMeter(Integer.parseInt(ActivityCalender.numberText(edt_feet)), Integer.parseInt(ActivityCalender.numberText(edt_in)));
                    DecimalFormat decimalFormat = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
                    // Round-trips through the US-locale format so the stored meters keep at most
                    // two decimals, e.g. 1.7526 becomes 1.75.
                    get_meter = Float.parseFloat(decimalFormat.format(get_meter));
                    editor.putFloat(Constants.METER, get_meter);
                    editor.commit();
                    editor.apply();
                }
            }
            calculateBMI();
        });
    }

    /**
     * Splits milliseconds into whole minutes and leftover seconds: 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, shown as "02:05". Minutes are never folded into hours.
     */
    public String LongToTime(long duration) {
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration);
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(minutes));
        return PlaceZeroIFNeed(minutes) + ":" + PlaceZeroIFNeed(seconds);
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        speedView = findViewById(R.id.speedView);
        seekBar = findViewById(R.id.seekBar);
        textSpeed = findViewById(R.id.textSpeed);
        ok = findViewById(R.id.ok);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Fails fast if the layout's toolbar did not yield an action bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.congrats));
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        seekBar_bmi = findViewById(R.id.seekBar_bmi);
        edt_weight = findViewById(R.id.edt_weight);
        edt_kg = findViewById(R.id.edt_kg);
        tv_bmi_type = findViewById(R.id.tv_bmi_type);
        edt_cm = findViewById(R.id.edt_cm);
        edt_in = findViewById(R.id.edt_in);
        edt_feet = findViewById(R.id.edt_feet);
        btn_cm = findViewById(R.id.btn_cm);
        btn_kg = findViewById(R.id.btn_kg);
        btn_in = findViewById(R.id.btn_in);
        btn_pound = findViewById(R.id.btn_pound);
        btn_cal_bmi = findViewById(R.id.btn_cal_bmi);

        tv_exercise = findViewById(R.id.tv_exercise);
        tv_duration = findViewById(R.id.tv_duration);
        btn_play_again = findViewById(R.id.btn_play_again);
        btn_home = findViewById(R.id.btn_home);
        btn_share = findViewById(R.id.btn_share);
        testing = findViewById(R.id.testing);
    }

    /**
     * Reads the same preference file as the field, so it sees values saved by the calculate
     * button.
     */
    public void calculateBMI() {
        SharedPreferences preferences = getSharedPreferences(Constants.MY_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        float get_kg = preferences.getFloat(Constants.KG, Constants.DEFAULT_KG);
        // The seek bar always holds whole kilograms, even when pounds are displayed.
        seekBar.setProgress((int) get_kg);

        if (this.preferences.getBoolean(Constants.ISKG, true)) {
            Gauge.unit = "kg";
            speedView.setMaxSpeed(400f);
            speedView.speedTo(get_kg);
        } else {
            Gauge.unit = "LB";
            speedView.setMaxSpeed(882f);
            speedView.speedTo(ActivityCalender.kgToPound(get_kg));
        }
        float get_meter = preferences.getFloat(Constants.METER, Constants.DEFAULT_METER);
        // Standard BMI, kilograms over meters squared: 70 kg at 1.75 m gives 70 / 3.0625 ≈ 22.86.
        float BMI = get_kg / (get_meter * get_meter);
        Log.e("bmi==", "" + BMI);
        edit.putFloat(Constants.BMI, BMI);
        // The result is persisted so setBmiData, and any other reader of this file, can pick it
        // up.
        edit.apply();
        setBmiData();
    }

    public void setBmiData() {
        SharedPreferences preferences = getSharedPreferences(Constants.MY_PREF, Context.MODE_PRIVATE);
        // Falls back to 0 when no BMI has been saved yet, which lands in the underweight band.
        float BMI = preferences.getFloat(Constants.BMI, 0f);

        // The scale shows the whole part only, so 22.86 sits at 22.
        seekBar_bmi.setProgress((int) BMI);
        // Bands are checked from highest down, so each value matches the first threshold it
        // reaches: 22.86 skips 30 and 25 and lands in the healthy band at 18.5 or above.
        if (BMI >= 30) {
            tv_bmi_type.setText(getResources().getString(R.string.obese));
        } else if (BMI >= 25) {
            tv_bmi_type.setText(getResources().getString(R.string.overweight));
        } else if (BMI >= 18.5) {
            tv_bmi_type.setText(getResources().getString(R.string.health_weight));
        } else {
            tv_bmi_type.setText(getResources().getString(R.string.under_weight));
        }
    }

    public void initData() {
        ArrayList<ProgressItem> progressItemList = new ArrayList<>();
        ProgressItem mProgressItem = new ProgressItem();
        // Each segment's width is its share of the total span as a percentage: 18/40 × 100 = 45,
        // then 17.5, 12.5 and 25 for the three below.
        mProgressItem.progressItemPercentage = (first / totalSpan) * 100;
        Log.i("Progress", mProgressItem.progressItemPercentage + "");
        mProgressItem.color = R.color.color1;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (second / totalSpan) * 100;
        mProgressItem.color = R.color.color2;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (third / totalSpan) * 100;
        mProgressItem.color = R.color.color3;
        progressItemList.add(mProgressItem);
        mProgressItem = new ProgressItem();
        mProgressItem.progressItemPercentage = (fourth / totalSpan) * 100;
        mProgressItem.color = R.color.color4;
        progressItemList.add(mProgressItem);
        // Hands over the four segments and four labels, then forces a redraw so the colors appear.
        seekBar_bmi.initData(progressItemList, stringList);
        seekBar_bmi.invalidate();
    }

    @Override
    public void onBackPressed() {
        // Brings MainActivity back to the top, which closes this screen and the workout under it.
        startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    protected void onResume() {
        // Clears the flag set in onPause so the play-again button works again after returning to
        // this screen.
        interstitialCanceled = false;
        // Ads are switched by a string resource, so they can be turned off without code changes.
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES")) {
            CallNewInsertial();
        }
        super.onResume();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void CallNewInsertial() {
        cd = new ConnectionDetector(ActivityResult.this);
        // Offline, no ad object is created and mInterstitialAd stays null from onPause, so play
        // again goes straight on.
        if (cd.isConnectingToInternet()) {
            mInterstitialAd = new InterstitialAd(ActivityResult.this);
            mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAds));
            requestNewInterstitial();
            // Closing the ad is what moves on to the exercise detail screen.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ContinueIntent();
                }
            });
        }
    }

    private void ContinueIntent() {
        Intent intent = new Intent(getApplicationContext(), ActivityExerciseDetail.class);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        // Drops the ad so a load that finishes while paused is never shown; onResume requests a
        // new one.
        mInterstitialAd = null;
        interstitialCanceled = true;
        super.onPause();
    }
}
