/*
 * Robolectric tests for the workout player, covering the full run from the home button to the
 * result screen, pausing and resuming through a rest, the level setting, the ready countdown and
 * the sound dialog. Time is driven by advancing the main looper with idle, so timers fire without
 * real waiting. Each test starts from the fresh storage and registered sounds that setUp provides.
 * Progress is read back through historyToday and the visible layouts.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import org.robolectric.RuntimeEnvironment;

import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ModelExercise;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ActivityExerciseDetailTest {

    private Context context;
    private DataManager manager;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        manager = TestSupport.freshData(context);
        TestSupport.registerSounds(context);
    }

    /**
     * Counts the history rows stored under today's dd/MM/yyyy date.
     */
    private int historyToday() {
        manager.open();
        int n = manager.getAllHistory(new SimpleDateFormat("dd/MM/yyyy").format(new Date())).size();
        manager.close();
        return n;
    }

    /**
     * Moves the main looper's fake clock forward, running every timer and posted task due in that
     * span.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void wholeWorkoutEndsOnResultWithHistoryAndNotification() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_workout).performClick();
        Intent start = shadowOf(main).getNextStartedActivity();
        ActivityExerciseDetail a = Robolectric.buildActivity(ActivityExerciseDetail.class, start).setup().get();
        int n = MainActivity.getExerciseData(context).size();
        // Sets the static activity_time to an hour in milliseconds; the duration reported at the
        // end must then stay below it.
        ActivityExerciseDetail.activity_time = 3600000L;
        a.findViewById(R.id.btn_ready_skip).performClick();
        // Each exercise is marked done. Between exercises the rest screen must name the next one
        // as "(i+2)/n ", so after the first it starts "2/n ". Rests at even i are waited out for
        // 30 s and those at odd i are skipped.
        for (int i = 0; i < n; i++) {
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_main).getVisibility());
            a.findViewById(R.id.btn_done).performClick();
            if (i == n - 1) break;
            assertEquals(View.VISIBLE, a.findViewById(R.id.layout_skip).getVisibility());
            assertTrue(TestSupport.text(a, R.id.tv_skip_name).startsWith((i + 2) + "/" + n + " "));
            if (i % 2 == 0) idle(30);
            else a.findViewById(R.id.skip_timer).performClick();
        }
        assertEquals(n, historyToday());
        Intent result = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityResult.class.getName(), result.getComponent().getClassName());
        assertEquals(n, result.getIntExtra("size", 0));
        long duration = result.getLongExtra("duration", 0);
        // Waited rests are those at even i below n-1, which makes n/2 of them. With n of 10 they
        // are i = 0, 2, 4, 6 and 8, so the duration is at least 150000 ms.
        assertTrue(duration >= (n / 2) * 30000L && duration < 3600000L);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Finishing the workout must post exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void pauseAndResumeKeepTheRestAndTheSkippedRestStaysOver() {
        ActivityController<ActivityExerciseDetail> controller = Robolectric.buildActivity(ActivityExerciseDetail.class).setup();
        ActivityExerciseDetail a = controller.get();
        a.findViewById(R.id.btn_ready_skip).performClick();
        a.findViewById(R.id.btn_done).performClick();
        idle(1);
        // Pausing and resuming during a rest must keep the rest screen.
        controller.pause().resume();
        idle(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_skip).getVisibility());
        a.findViewById(R.id.skip_timer).performClick();
        controller.pause().resume();
        a.findViewById(R.id.btn_detail).performClick();
        // Idling past the 30 s rest must leave the detail dialog open, so nothing from the skipped
        // rest comes back.
        idle(31);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_dialog).getVisibility());
        a.findViewById(R.id.btn_dialog_close).performClick();
        a.onBackPressed();
        TestSupport.assertClearsTo(shadowOf(a).getNextStartedActivity(), MainActivity.class);
    }

    @Test
    public void mediumLevelShowsMediumReps() {
        // The level preference is stored before the activity reads it in onCreate.
        context.getSharedPreferences(Constants.MY_PREF, 0).edit()
                .putString(Constants.LEVEL_TYPE, context.getString(R.string.medium)).commit();
        ActivityExerciseDetail a = Robolectric.buildActivity(ActivityExerciseDetail.class).setup().get();
        a.findViewById(R.id.btn_ready_skip).performClick();
        String name = TestSupport.text(a, R.id.tv_exercise);
        for (ModelExercise e : MainActivity.getExerciseData(context)) {
            // The reps text must be the medium value of whichever exercise is shown.
            if (e.name.equals(name)) assertEquals(e.medium, TestSupport.text(a, R.id.tv_type));
        }
    }

    @Test
    public void readyCountdownEndsByItselfAndNextSavesNothing() {
        // Sets a 5 s ready countdown, which still shows at 4 s and ends on its own at 5 s on the
        // first exercise.
        context.getSharedPreferences(Constants.MY_PREF, 0).edit().putInt(Constants.COUNT_DOWN_TIME, 5).commit();
        ActivityExerciseDetail a = Robolectric.buildActivity(ActivityExerciseDetail.class).setup().get();
        String first = TestSupport.text(a, R.id.tv_ready_exercise);
        idle(4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_ready).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_tv_count).getVisibility());
        idle(1);
        assertEquals(View.GONE, a.findViewById(R.id.layout_ready).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_main).getVisibility());
        assertEquals(first, TestSupport.text(a, R.id.tv_exercise));
        // Next moves on to the second exercise's rest without saving a history row.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_skip).getVisibility());
        assertTrue(TestSupport.text(a, R.id.tv_skip_name).startsWith("2/"));
        assertEquals(0, historyToday());
    }

    @Test
    public void soundDialogSwitchBesideVoiceLabelSavesIsMute() {
        ActivityExerciseDetail a = Robolectric.buildActivity(ActivityExerciseDetail.class).setup().get();
        a.findViewById(R.id.btn_speak).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the voice switch as a sibling of tv_tts by scanning that row's children.
        ViewGroup voiceRow = (ViewGroup) dialog.findViewById(R.id.tv_tts).getParent();
        for (int i = 0; i < voiceRow.getChildCount(); i++) {
            if (voiceRow.getChildAt(i) instanceof Switch) ((Switch) voiceRow.getChildAt(i)).setChecked(false);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the OK click before the preferences are read.
        idle(0);
        // Each default passed here is the opposite of the expected value, so each check proves
        // that a value was written.
        assertEquals(false, context.getSharedPreferences(Constants.MY_PREF, 0).getBoolean(Constants.isMute, true));
        assertEquals(true, context.getSharedPreferences(Constants.MY_PREF, 0).getBoolean(Constants.isSound, false));
    }
}
