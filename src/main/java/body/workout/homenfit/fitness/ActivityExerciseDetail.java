/*
 * Runs a timed workout on one screen. The exercises from MainActivity.getExerciseData are
 * reordered through NoRepeatRandom, a ready countdown runs, and then each exercise is shown with
 * the count for the stored level, followed by a rest timer before the next one. Control passes
 * from setCountDownTimer to hideReadyView and setExerciseData, then from the Done or Next buttons
 * to setNextData and setSkip, which runs the rest timer. At the last exercise ContinueIntent opens
 * the result screen with the elapsed activity_time and posts a notification. The flags
 * isCountDown, isSkipTimer and isHorizontalTimer record which timer is live, so onResume can
 * restart a timer that onPause cancelled. Speech goes through MainActivity.tts and sound effects
 * through a MediaPlayer, and each is switched by its own shared preference.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.data.NoRepeatRandom;
import body.workout.homenfit.fitness.model.ModelExercise;

import com.bumptech.glide.Glide;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import static body.workout.homenfit.fitness.Constants.ASSET_GIF_PATH;
import static body.workout.homenfit.fitness.Constants.COUNT_DOWN_TIME;
import static body.workout.homenfit.fitness.Constants.EXTENSION;
import static body.workout.homenfit.fitness.Constants.LEVEL_TYPE;
import static body.workout.homenfit.fitness.Constants.MY_PREF;
import static body.workout.homenfit.fitness.Constants.REST_TIME;
import static body.workout.homenfit.fitness.Constants.isMute;
import static body.workout.homenfit.fitness.Constants.isSound;

public class ActivityExerciseDetail extends AppCompatActivity {

    ImageView btn_back, btn_detail, btn_dialog_close, btn_speak, img_exercise, btn_play, img_skip, btn_next, btn_done;
    RelativeLayout layout_tv_count;
    TextView btn_ready_skip, btn_skip_timer, tv_type, tv_skip_name, tv_ready_exercise, tv_ready_timer, tv_exercise,
            tv_ready_count_down, tv_skip_time, tv_dialog_title, tv_dialog_des, tv_take_rest, tv_horizontal_progress, tv_horizontal_exercise_name;
    ImageView img_ready, img_dialog_main, img_pause_horizontal, img_skip_horizontal;
    ProgressBar progressBar, horizontal_progress;
    LinearLayout layout_ready, layout_ready_img, layout_skip, layout_progress, layout_dialog, layout_main,
            layout_skip_dialog, layout_horizontal_progress, layout_bottom_exercise;
    Animation animation_slide_up, animation_slide_down;
    List<ModelExercise> exerciseList;
    MediaPlayer mediaPlayer;
    SharedPreferences preferences;


    /**
     * date is today as dd/MM/yyyy, taken once in onCreate and stored with every completed exercise
     * in the history table. startTime is the clock time when the screen opened.
     */
    String date, startTime, getLevel;
    Calendar calendar;
    Format format;
    /**
     * count_down_val is the ready countdown in seconds, read from COUNT_DOWN_TIME (default 15).
     * rest_val is the rest length in seconds, read from REST_TIME (default 30).
     */
    int count_down_val = 0, rest_val = 0;
    /**
     * isCountDown is true while the ready countdown ticks. onResume reads it to decide whether to
     * start that countdown again after onPause cancelled it.
     */
    boolean isCountDown = false;
    CountDownTimer countDownTimer, skipTimer;
    /**
     * Static elapsed exercise time in milliseconds. It is reset to 0 when the ready phase ends,
     * grows by 1000 each second while the screen is resumed, and is sent to the result screen as
     * "duration".
     */
    public static long activity_time;

    /**
     * skip counts the rest-timer ticks since the current rest began and drives progressBar. pos is
     * the index in exerciseList of the current exercise. pause_length holds the whole seconds left
     * on the progress timer at its last tick, and btn_play restarts that timer from it.
     */
    int skip = 0, pause = 0, pos = 0, mm = 0, pause_length = 0;
    DataManager manager;
    /**
     * Each tick of the rest timer sets isSkipTimer and clears isHorizontalTimer, and each tick of
     * the progress timer does the reverse, so at most one of them is true after any tick.
     */
    boolean isSkipTimer = false, isHorizontalTimer = false;

    /**
     * Seconds left on the rest timer at its last tick; onResume only logs it.
     */
    int resumeSkip = 0;
    /**
     * Holds one segment per exercise. setNextData fills segments up to the number of finished
     * exercises.
     */
    SegmentedProgressBar segment_progress;
    Handler handler;
    /**
     * Length passed to setCountDownTimer when onResume restarts the ready countdown. Every tick
     * sets it to 0, so a restart uses a zero length, and CountDownTimer.start then calls onFinish
     * at once, which moves on to the first exercise.
     */
    int countDownTime = 0;
    CountDownTimer progress_timer;


    // ads
    AdView ad_view;
    InterstitialAd mInterstitialAd;

    ConnectionDetector cd;

    /**
     * Set to true in onPause and to false in onResume. While it is true, setNextData at the last
     * exercise neither shows the ad nor opens the result screen.
     */
    boolean interstitialCanceled;


    /**
     * Shows a dialog with two switches bound to the preference keys isMute and isSound, both
     * defaulting to true. OK writes both values back with apply, and Cancel leaves the preferences
     * unchanged. In this class isMute switches speech in speak and isSound switches the sound
     * effects in playMediaPlayer.
     */
    public static void showVoiceDialog(final Activity activity) {
        try {
            final SharedPreferences preferences = activity.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            dialog.setTitle(activity.getResources().getString(R.string.sound_opt));

            View view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.dialog_sound_option, null);
            dialog.setView(view);


            TextView tv_tts = view.findViewById(R.id.tv_tts);
            TextView tv_sound = view.findViewById(R.id.tv_sound);

            tv_tts.setText(activity.getResources().getString(R.string.tts));
            tv_sound.setText(activity.getResources().getString(R.string.sound));

            final Switch switch_mute = view.findViewById(R.id.switch_mute);
            final Switch switch_tts = view.findViewById(R.id.switch_tts);

            switch_mute.setChecked(preferences.getBoolean(isMute, true));
            switch_tts.setChecked(preferences.getBoolean(isSound, true));

            dialog.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    SharedPreferences.Editor editor = activity.getSharedPreferences(MY_PREF, Context.MODE_PRIVATE).edit();
                    editor.putBoolean(isMute, switch_mute.isChecked());
                    editor.putBoolean(isSound, switch_tts.isChecked());

                    editor.apply();

                    dialog.dismiss();
                }
            });
            dialog.setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

            AlertDialog alertDialog = dialog.create();
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Pads to two digits for the timer text, so 7 becomes "07" and 12 stays "12". The callers pass
     * only minutes and seconds, which are never negative.
     */
    public static String placeZeroIfNeed(int number) {
        return (number >= 10) ? Integer.toString(number) : String.format("0%s", Integer.toString(number));
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_detail);

        // The steps below fill exerciseList before init and clickListeners run, because
        // clickListeners sets the segment count from exerciseList.size().
        exerciseList = new ArrayList<>();
        mediaPlayer = new MediaPlayer();
        preferences = getSharedPreferences(MY_PREF, MODE_PRIVATE);
        manager = DataManager.getInstance(getApplicationContext());

        List<ModelExercise> mData = MainActivity.getExerciseData(this);
        // NoRepeatRandom gets the range 0 to size-1 and is asked for one index per exercise, so
        // exerciseList ends with as many entries as mData, in the order NoRepeatRandom returns.
        // The code below reads exerciseList.get(0), so the data must hold at least one exercise.
        NoRepeatRandom noRepeatRandom = new NoRepeatRandom(0, mData.size() - 1);
        for (int i = 0; i < mData.size(); i++) {
            int index = noRepeatRandom.GetRandom();
            exerciseList.add(mData.get(index));
        }

        calendar = Calendar.getInstance();
        format = new SimpleDateFormat("dd/MM/yyyy");
        // The date is taken only here, so a workout that passes midnight still records its
        // exercises under the day it started.
        date = format.format(calendar.getTime());

        init();
        showBanner();
        clickListeners();

        SimpleDateFormat df = new SimpleDateFormat("h:mm a");

        startTime = df.format(new Date());
        Log.e("time1==", "" + startTime);

        // Defaults to 15 seconds when no countdown length has been stored.
        count_down_val = preferences.getInt(COUNT_DOWN_TIME, 15);

        Glide.with(getApplicationContext())
                .asGif()
                .load(ASSET_GIF_PATH + exerciseList.get(0).image + EXTENSION)
                .into(img_ready);
        // Passing true delays the speech by one second.
        speak(getResources().getString(R.string.readytogo) + exerciseList.get(0).name, true);
        tv_ready_exercise.setText(exerciseList.get(0).name);
        // Starts the ready phase. Its onFinish, or the ready-skip button, hides the ready views
        // and shows the exercise at pos 0.
        setCountDownTimer(count_down_val);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Replaces the player with a fresh instance each time the screen starts, because
        // cancelTimer, run from onStop, releases the old one.
        mediaPlayer.release();
        mediaPlayer = new MediaPlayer();


    }

    private void init() {
        animation_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        animation_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        layout_ready = findViewById(R.id.layout_ready);
        layout_ready_img = findViewById(R.id.layout_ready_img);
        layout_skip = findViewById(R.id.layout_skip);
        layout_progress = findViewById(R.id.layout_progress);
        layout_main = findViewById(R.id.layout_main);
        layout_dialog = findViewById(R.id.layout_dialog);
        layout_skip_dialog = findViewById(R.id.layout_skip_dialog);
        layout_horizontal_progress = findViewById(R.id.layout_horizontal_progress);
        tv_ready_timer = findViewById(R.id.tv_ready_timer);
        tv_ready_count_down = findViewById(R.id.tv_ready_count_down);
        layout_tv_count = findViewById(R.id.layout_tv_count);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        tv_take_rest = findViewById(R.id.tv_take_rest);
        tv_skip_name = findViewById(R.id.tv_skip_name);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_des = findViewById(R.id.tv_dialog_des);
        tv_skip_time = findViewById(R.id.tv_skip_time);
        tv_horizontal_progress = findViewById(R.id.tv_horizontal_progress);
        tv_horizontal_exercise_name = findViewById(R.id.tv_horizontal_exercise_name);
        img_ready = findViewById(R.id.img_ready);
        img_dialog_main = findViewById(R.id.img_dialog_main);
        img_pause_horizontal = findViewById(R.id.img_pause_horizontal);
        img_skip_horizontal = findViewById(R.id.img_skip_horizontal);
        btn_back = findViewById(R.id.btn_back);
        btn_detail = findViewById(R.id.btn_detail);
        btn_speak = findViewById(R.id.btn_speak);
        btn_dialog_close = findViewById(R.id.btn_dialog_close);
        img_exercise = findViewById(R.id.img_exercise);
        btn_play = findViewById(R.id.btn_play);
        img_skip = findViewById(R.id.img_skip);
        tv_type = findViewById(R.id.tv_type);
        btn_ready_skip = findViewById(R.id.btn_ready_skip);
        btn_skip_timer = findViewById(R.id.skip_timer);
        progressBar = findViewById(R.id.progressBar);
        horizontal_progress = findViewById(R.id.horizontal_progress);
        segment_progress = findViewById(R.id.segment_progress);
        layout_bottom_exercise = findViewById(R.id.layout_bottom_exercise);
        tv_exercise = findViewById(R.id.tv_exercise);
        tv_ready_exercise = findViewById(R.id.tv_ready_exercise);
        btn_done = findViewById(R.id.btn_done);
        btn_next = findViewById(R.id.btn_next);
    }

    /**
     * Type 1 loads the done sound and type 2 the whistle; any other type reuses the current
     * player. A player that is still playing is first stopped, released and replaced. The sound
     * starts only when the isSound preference is true, which is the default.
     */
    public void playMediaPlayer(int type) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                Log.e("inSound0==", "true");
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
            }

            if (type == 1) {
                Log.e("inSound1==", "true");
                // The old instance is released before MediaPlayer.create replaces it with a player
                // for the raw resource.
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.done);
            } else if (type == 2) {
                Log.e("inSound2==", "true");
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.whistle);

            }

            if (preferences.getBoolean(isSound, true)) {
                Log.e("inSound3==", "true");
                mediaPlayer.start();
            }

            Log.e("inSound==", "" + mediaPlayer.isPlaying());

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        checkOrientation(newConfig);
    }

    /**
     * Slides up the detail overlay for the exercise at pos, with its name, description and image.
     * btn_dialog_close and onBackPressed hide it again.
     */
    @SuppressLint("SetTextI18n")
    public void showDetailDialog() {
        try {
            layout_dialog.setVisibility(View.VISIBLE);
            layout_dialog.startAnimation(animation_slide_up);
            tv_dialog_title.setText("" + exerciseList.get(pos).name);
            tv_dialog_des.setText(exerciseList.get(pos).description);

            Glide.with(getApplicationContext())
                    .load(ASSET_GIF_PATH + exerciseList.get(pos).image + EXTENSION)
                    .into(img_dialog_main);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Landscape hides the banner. The portrait branch only logs, so nothing here makes the banner
     * visible again.
     */
    private void checkOrientation(Configuration newConfig) {

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.e("orientation===", "landscape");
            ad_view.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e("orientation===", "portrait");
        }
    }

    /**
     * Counts down time seconds in one-second ticks. Each tick shows the remaining time through
     * onTicks, advances horizontal_progress by one and stores the whole seconds left in
     * pause_length, so a pause can resume from there. onFinish moves to the next exercise through
     * setNextData(false) without writing a history row.
     */
    public void setProgressTimer(final int time) {
        progress_timer = new CountDownTimer(time * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                String left = onTicks(millisUntilFinished);
                String right = onTicks(mm * 1000);
                tv_horizontal_progress.setText(left + "/" + right);
                pause++;

                Log.e("progress==", "" + time);
                horizontal_progress.setProgress(horizontal_progress.getProgress() + 1);

                // Integer division drops the fraction, so 2.9 seconds left reads as 2. It is this
                // truncated value that is spoken for the last three seconds.
                pause_length = (int) (millisUntilFinished / 1000);

                if (pause_length <= 3) {
                    speak(String.valueOf(pause_length), false);
                }

                isHorizontalTimer = true;
                isSkipTimer = false;
            }

            @SuppressLint("SetTextI18n")
            public void onFinish() {
                segment_progress.pause();
                horizontal_progress.setProgress(mm);
                setNextData(false);
                progress_timer.cancel();
                isHorizontalTimer = false;
            }
        }.start();
    }

    /**
     * Formats a millisecond span as mm:ss. The GMT zone keeps the local offset out of the result,
     * so 75000 gives "01:15". Spans of an hour or more wrap, so 3,660,000 gives "01:00".
     */
    public String onTicks(long millisUntilFinished) {
        SimpleDateFormat df = new SimpleDateFormat("mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("GMT"));

        return df.format(new Date(millisUntilFinished));
    }


    /**
     * Rebuilds the player, restarts whichever timer onPause cancelled, starts the one-second
     * activity_time counter and, when ADS_VISIBILITY is "YES", loads a new interstitial. The
     * progress timer is not restarted here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();

            if (isCountDown) {
                setCountDownTimer(countDownTime);

            }
            if (isSkipTimer) {
                Log.e("restSkip==", "" + resumeSkip);
                rest_val = preferences.getInt(REST_TIME, 30);
                // The rest resumes with what is left rather than the full length. With REST_TIME
                // 30 and 12 ticks already counted in skip, the timer restarts at 18 seconds. skip
                // is not reset, so progressBar continues from 12.
                rest_val = rest_val - skip;
                Log.e("restTime==", "" + rest_val);
                Log.e("restTime1==", "" + skip);
                setSkipTimer(rest_val);
            }

            // Adds 1000 to the static activity_time every second while the screen is resumed.
            // onPause and cancelTimer remove the callback, and the result screen receives this total
            // as the duration in milliseconds.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity_time += 1000;
                    handler.postDelayed(this, 1000);
                }
            }, 1000);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Clears the pause mark so that setNextData can finish the workout again.
        interstitialCanceled = false;
        if (getResources().getString(R.string.ADS_VISIBILITY).equals("YES"))
            CallNewInsertial();
    }


    /**
     * With isRest true it shows the paused view: the skip layout with the play button and no rest
     * countdown. cancelTimer uses this when it stops the progress timer. With false it starts a
     * rest of REST_TIME seconds (default 30) and previews the exercise at pos, which setNextData
     * has already advanced.
     */
    @SuppressLint("SetTextI18n")
    public void setSkip(boolean isRest) {

        layout_main.setVisibility(View.GONE);
        layout_skip.setVisibility(View.VISIBLE);

        if (isRest) {
            layout_progress.setVisibility(View.GONE);
            btn_play.setVisibility(View.VISIBLE);
            tv_take_rest.setVisibility(View.GONE);
        } else {
            speak("take to rest", true);

            btn_play.setVisibility(View.GONE);
            tv_take_rest.setVisibility(View.VISIBLE);
            layout_progress.setVisibility(View.VISIBLE);

            rest_val = preferences.getInt(REST_TIME, 30);
            Log.e("restTime==", "" + rest_val);

            // Resets the tick count so progressBar starts empty. Its maximum is set to the rest
            // length on the next line, so the bar is full when the timer ends.
            skip = 0;

            progressBar.setMax(rest_val);
            setSkipTimer(rest_val);

            speak("Next " + exerciseList.get(pos).name, true);
            // Shows a one-based position; for example, pos 2 in a list of 10 reads "3/10" followed
            // by the name.
            tv_skip_name.setText((pos + 1) + "/" + exerciseList.size() + " " + exerciseList.get(pos).name);
            Glide.with(getApplicationContext())
                    .load(ASSET_GIF_PATH + exerciseList.get(pos).image + EXTENSION)
                    .into(img_skip);
        }
    }

    /**
     * Before the last exercise it marks pos+1 segments complete, advances pos and enters the rest
     * view. At the last exercise it shows a loaded interstitial, whose close listener calls
     * ContinueIntent. With no loaded ad it calls ContinueIntent directly. While
     * interstitialCanceled is true it does nothing.
     */
    public void setNextData(boolean isRest) {
        try {
            if (pos < exerciseList.size() - 1) {
                segment_progress.setCompletedSegments(pos + 1);
                pos++;
                setSkip(isRest);
            } else {
                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                String currentDate = df.format(new Date());

                Log.e("currentDate==", "" + currentDate);
                Log.e("activityTime==", "" + activity_time);
                Log.e("startTime==", "" + startTime);
                Log.e("level==", "" + getLevel);

                if (!interstitialCanceled) {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else
                        ContinueIntent();
                }
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the ready and rest timers. If the progress timer is running, it cancels that timer and
     * switches to the paused view, so btn_play can resume from pause_length. It then releases the
     * player and removes the activity_time callback. It relies on handler having been created in
     * onResume.
     */
    public void cancelTimer() {
        if (countDownTimer != null)
            countDownTimer.cancel();

        if (skipTimer != null)
            skipTimer.cancel();

        if (isHorizontalTimer) {
            progress_timer.cancel();
            setSkip(true);
        }

        mediaPlayer.release();
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * An open detail overlay is closed first. Otherwise the timers stop and the existing
     * MainActivity is brought forward with CLEAR_TOP and SINGLE_TOP, which finishes the activities
     * above it, including this one.
     */
    @Override
    public void onBackPressed() {
        if (layout_dialog.getVisibility() == View.VISIBLE) {
            btn_dialog_close.performClick();
        } else {
            cancelTimer();
            startActivity(new Intent(getApplicationContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
    }

    @Override
    protected void onStop() {
        cancelTimer();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        cancelTimer();
        super.onDestroy();
    }

    private void clickListeners() {

        // One segment per exercise; it must match exerciseList, which onCreate filled before this
        // call.
        segment_progress.setSegmentCount(exerciseList.size());
        segment_progress.setFillColor(getApplicationContext().getResources().getColor(R.color.yellow));

        btn_ready_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping ends the ready countdown too, so the duration counts from here.
                activity_time = 0;
                hideReadyView();
                // pos is still 0 here, so the first exercise is shown.
                setExerciseData(pos);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Plays the done sound, records the current exercise id under today's date,
                    // and then advances. If any of these steps throws, the catch prints the
                    // exception and the workout does not advance.
                    playMediaPlayer(1);

                    manager.open();
                    manager.insertHistory(date, exerciseList.get(pos).id);
                    manager.close();
                    setNextData(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        btn_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_dialog.startAnimation(animation_slide_down);
                layout_dialog.setVisibility(View.GONE);
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances like Done, but without a sound or a history row.
                setNextData(false);
            }
        });

        btn_skip_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ends the rest early. Clearing isSkipTimer keeps onResume from restarting the
                // rest, and pos already points to the next exercise.
                skipTimer.cancel();
                isSkipTimer = false;
                playMediaPlayer(2);
                Log.e("mp2==", "" + mediaPlayer.isPlaying());
                setExerciseData(pos);
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout_skip.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                Log.e("pauseLength===", "" + pause_length);
                // Resumes the paused exercise timer with the seconds it had left.
                setProgressTimer(pause_length);
            }
        });

        btn_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailDialog();
            }
        });

        btn_speak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoiceDialog(ActivityExerciseDetail.this);
            }
        });

        // Tapping the preview area in the rest view opens the detail overlay for the upcoming
        // exercise.
        layout_skip_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog();
            }
        });
    }

    /**
     * Looks up the banner view and requests one ad. checkOrientation hides this view in landscape.
     */
    private void showBanner() {

        ad_view = findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder().build();
        ad_view.loadAd(adRequest);
    }

    /**
     * Counts down time seconds. For example, 14,900 ms left splits into 0 minutes and 14 seconds
     * and shows "00:14". In the last three seconds each number is spoken and shown in the large
     * overlay. onFinish resets activity_time, so the reported duration leaves out the ready phase.
     */
    public void setCountDownTimer(int time) {
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long millis) {

                Log.e("time==", "" + millis);

                countDownTime = 0;
                isCountDown = true;
                int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis);
                int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(minutes));
                tv_ready_timer.setText(placeZeroIfNeed(minutes) + ":" + placeZeroIfNeed(seconds));
                long secondsLeft = millis / 1000;
                if (secondsLeft <= 3) {
                    String timeText = String.valueOf(secondsLeft);
                    speak(timeText, false);
                    layout_tv_count.setVisibility(View.VISIBLE);
                    tv_ready_count_down.setText(timeText);
                }
            }

            public void onFinish() {
                Log.e("inFinish==", "true");
                countDownTime = 0;
                isCountDown = false;
                activity_time = 0;

                hideReadyView();
                setExerciseData(pos);
            }
        }.start();
    }

    /**
     * Any running rest timer is cancelled before a new one starts, so two timers never advance
     * skip at once. Each tick shows the whole seconds left and sets progressBar to the tick count.
     * onFinish plays the whistle and shows the exercise at pos.
     */
    public void setSkipTimer(int time) {

        try {
            if (skipTimer != null) {
                skipTimer.cancel();
            }

            skipTimer = new CountDownTimer(time * 1000, 1000) {

                @SuppressLint("SetTextI18n")
                public void onTick(long millis) {

                    skip++;
                    int skipTime = (int) (millis / 1000);
                    Log.e("skip1==", "" + skipTime);
                    Log.e("skip==", "" + skipTime);
                    Log.e("mp1==", "" + mediaPlayer.isPlaying());
                    tv_skip_time.setText("" + skipTime);
                    progressBar.setProgress(skip);
                    isSkipTimer = true;
                    isHorizontalTimer = false;

                    resumeSkip = skipTime;
                }

                @SuppressLint("SetTextI18n")
                public void onFinish() {
                    isSkipTimer = false;
                    playMediaPlayer(2);
                    setExerciseData(pos);
                }
            }.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The rest and ready timers are cancelled but their flags stay set, which lets onResume
     * restart them. The progress timer keeps running here and is stopped only in onStop through
     * cancelTimer. Dropping the ad and setting interstitialCanceled stops setNextData from
     * finishing while the screen is paused.
     */
    @Override
    protected void onPause() {
        try {
            if (skipTimer != null) {
                Log.e("isSkip==", "true");
                skipTimer.cancel();
            }
            if (countDownTimer != null)
                countDownTimer.cancel();
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mInterstitialAd = null;
        interstitialCanceled = true;
        super.onPause();

    }

    /**
     * Requires mInterstitialAd to exist; CallNewInsertial creates it just before calling this.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Creates and loads an interstitial only when ConnectionDetector reports a connection.
     * Otherwise mInterstitialAd stays null, because onPause cleared it, and setNextData goes
     * straight to ContinueIntent. Closing the ad finishes the workout.
     */
    private void CallNewInsertial() {
        cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.InterstitialAds));
            requestNewInterstitial();
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    ContinueIntent();
                }
            });
        }
    }

    /**
     * Stops all timers before handing over, so activity_time is final when it is put into the
     * extras. The same intent also backs the notification.
     */
    private void ContinueIntent() {
        cancelTimer();
        Intent intent = new Intent(getApplicationContext(), ActivityResult.class);
        intent.putExtra("duration", activity_time);
        intent.putExtra("size", exerciseList.size());
        startActivity(intent);
        showNotification(getApplicationContext(), intent);
    }

    /**
     * Cancelling here stops the ready countdown's onFinish when the skip button is pressed.
     * Without it, that onFinish would call setExerciseData a second time, and without clearing
     * isCountDown onResume would run the countdown again.
     */
    public void hideReadyView() {
        countDownTimer.cancel();
        isCountDown = false;
        layout_ready.setVisibility(View.GONE);
        layout_ready_img.setVisibility(View.GONE);
        tv_ready_timer.setVisibility(View.GONE);
        img_exercise.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a completion notification with id 1, so a later one replaces it. On API 26 and up the
     * channel "channel-01" is created first, with high importance. The back stack is built from
     * the result intent, and FLAG_UPDATE_CURRENT puts the latest extras into the pending intent
     * with request code 0.
     */
    public void showNotification(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        int importance = 0;
        // Below API 24 the importance stays 0; it is used only for the channel, which exists only
        // on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            importance = NotificationManager.IMPORTANCE_HIGH;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getResources().getString(R.string.congrats))
                .setContentText(getResources().getString(R.string.done_workout))
                .setAutoCancel(true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(1, builder.build());
    }

    /**
     * Shows the exercise at position: it hides the rest and detail layouts, shows the main layout
     * and bottom buttons, and speaks the name and then the count. The count comes from the field
     * that matches the stored level. If the level matches none of the three strings, tv_type keeps
     * its previous text.
     */
    @SuppressLint("SetTextI18n")
    public void setExerciseData(int position) {

        try {
            Log.e("mps==", "" + mediaPlayer.isPlaying());
            layout_skip.setVisibility(View.GONE);
            if (layout_dialog.getVisibility() == View.VISIBLE) {
                layout_dialog.setVisibility(View.GONE);
            }
            if (layout_main.getVisibility() == View.GONE) {
                layout_main.setVisibility(View.VISIBLE);
            }

            speak(exerciseList.get(position).name, true);

            layout_horizontal_progress.setVisibility(View.GONE);
            layout_bottom_exercise.setVisibility(View.VISIBLE);

            // On first use the level is stored as easy, so the read below always finds a value.
            if (preferences.getString(LEVEL_TYPE, null) == null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(LEVEL_TYPE, getResources().getString(R.string.easy));
                editor.apply();
            }
            String level = preferences.getString(LEVEL_TYPE, null);

            if (level.equals(getResources().getString(R.string.easy))) {
                tv_type.setText("" + exerciseList.get(position).easy);
            } else if (level.equals(getResources().getString(R.string.medium))) {
                tv_type.setText("" + exerciseList.get(position).medium);
            } else if (level.equals(getResources().getString(R.string.defficult))) {
                tv_type.setText("" + exerciseList.get(position).difficulty);
            }

            speak(tv_type.getText().toString(), true);

            Glide.with(getApplicationContext())
                    .asGif()
                    .load(ASSET_GIF_PATH + exerciseList.get(position).image + EXTENSION)
                    .into(img_exercise);
            tv_exercise.setText("" + exerciseList.get(position).name);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Speaks only when the isMute preference is true (default true) and MainActivity.tts exists.
     * QUEUE_FLUSH drops any speech still queued. With isDelay the speech is posted one second
     * later on a new Handler, which cancelTimer does not clear, so it still plays after the timers
     * stop.
     */
    public void speak(String text, boolean isDelay) {
        try {
            Log.e("speak==", "" + text);

            if (preferences.getBoolean(isMute, true)) {
                Log.e("speak1==", "" + text);

                if (MainActivity.tts != null) {
                    if (isDelay) {
                        new Handler().postDelayed(() -> MainActivity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null), 1000);
                    } else {
                        MainActivity.tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        } catch (NullPointerException | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
