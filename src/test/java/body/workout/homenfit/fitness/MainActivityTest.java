/*
 * Robolectric tests that each main-menu button starts its own screen and that the screen opens
 * without finishing at once. They also check the exercise catalogue returned by
 * MainActivity.getExerciseData. openFrom performs one whole navigation per call: it builds
 * MainActivity, clicks the button, checks the intent and builds the target from that intent.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new MainActivity per call keeps earlier starts out of getNextStartedActivity. Building the
     * target from the captured intent passes along any extras it carries.
     */
    private Activity openFrom(int buttonId, Class<? extends Activity> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        return activity;
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // The workout screen must show its ready layout, which findViewById finds as non-null.
        assertNotNull(openFrom(R.id.btn_workout, ActivityExerciseDetail.class).findViewById(R.id.layout_ready));
        openFrom(R.id.btn_exercise, ActivityExercise.class);
        openFrom(R.id.btn_calender, ActivityCalender.class);
        openFrom(R.id.btn_setting, ActivitySetting.class);
        // Opening MainActivity must have set its static tts field.
        assertNotNull(MainActivity.tts);
    }

    @Test
    public void catalogueHasAtLeastTenCompleteExercises() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        java.util.List<body.workout.homenfit.fitness.model.ModelExercise> list = MainActivity.getExerciseData(main);
        org.junit.Assert.assertTrue(list.size() >= 10);
        // The second entry is Push Ups, with "x12" as its medium-level count.
        assertEquals("Push Ups", list.get(1).name);
        assertEquals("x12", list.get(1).medium);
    }
}
