/*
 * Robolectric tests for the workout result screen. They cover the summary built from the "size"
 * and "duration" extras, the play-again, home and share buttons, and the BMI block. The BMI block
 * converts between kg and lb and between cm and feet-inches, and saves weight, height and unit
 * flags in the "my_prefs" preferences. The last three static helpers take an Activity or a
 * Supplier<Activity> so the same checks can run against another screen. Each test builds its own
 * activity through open().
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityResultTest {

    private static Activity open() {
        // The duration is in milliseconds: 125000 ms is 125 s, or 2 min 5 s, which the screen must
        // show as "02:05".
        Intent intent = new Intent().putExtra("size", 5).putExtra("duration", 125000L);
        return Robolectric.buildActivity(ActivityResult.class, intent).setup().get();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        view(a, id).setText(text);
    }

    /**
     * These are the same file name and keys the screen writes, so the test reads exactly what a
     * calculation saved.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("my_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Clicks the button and returns the class name of the activity it started, for one-line
     * navigation checks.
     */
    private static String started(Activity a, int buttonId) {
        a.findViewById(buttonId).performClick();
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsExerciseCountAndDuration() {
        Activity a = open();
        assertEquals("5", view(a, R.id.tv_exercise).getText().toString());
        assertEquals("02:05", view(a, R.id.tv_duration).getText().toString());
    }

    @Test
    public void playAgainStartsWorkout() {
        assertEquals(ActivityExerciseDetail.class.getName(), started(open(), R.id.btn_play_again));
    }

    @Test
    public void homeStartsMain() {
        Activity a = open();
        a.findViewById(R.id.btn_home).performClick();
        TestSupport.assertClearsTo(shadowOf(a).getNextStartedActivity(), MainActivity.class);
    }

    @Test
    public void shareOpensChooserWithShareText() {
        Activity a = open();
        a.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(a.getString(R.string.share_1)));
    }

    @Test
    public void calculateSavesKgAndCmAndShowsCategory() {
        Activity a = open();
        // Both units are chosen first, so the typed 70 and 175 are read as kg and cm whatever unit
        // was stored before.
        a.findViewById(R.id.btn_kg).performClick();
        a.findViewById(R.id.btn_cm).performClick();
        type(a, R.id.edt_kg, "70");
        type(a, R.id.edt_cm, "175");
        a.findViewById(R.id.btn_cal_bmi).performClick();
        // 70 / 1.75² is about 22.9, which falls in the healthy band.
        assertEquals(a.getString(R.string.health_weight), view(a, R.id.tv_bmi_type).getText().toString());
        SharedPreferences p = prefs(a);
        assertEquals(70f, p.getFloat("KG", 0), 0.001);
        // Height is stored in metres, so 175 cm becomes 1.75.
        assertEquals(1.75f, p.getFloat("METER", 0), 0.001);
        assertTrue(p.getBoolean("inKg", false));
        assertFalse(p.getBoolean("inIn", true));
    }

    @Test
    public void feetHeightOutsideRangeShowsToastAndIsNotSaved() {
        Activity a = open();
        // Each pair is feet then inches, and each is rejected: 13 inches, 13 inches, 0 feet and 14
        // feet. Every one must raise the valid-height toast and leave METER unsaved.
        String[][] invalid = {{"13", "2"}, {"5", "13"}, {"0", "6"}, {"14", "0"}};
        for (String[] h : invalid) {
            // Resetting before each click makes the toast checked come from this click only.
            ShadowToast.reset();
            type(a, R.id.edt_feet, h[0]);
            type(a, R.id.edt_in, h[1]);
            a.findViewById(R.id.btn_cal_bmi).performClick();
            assertEquals(a.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());
            assertFalse(prefs(a).contains("METER"));
        }
        // A valid height in feet and inches is then saved as 1.75 m, and the inch unit flag is
        // stored.
        type(a, R.id.edt_feet, "5");
        type(a, R.id.edt_in, "9");
        a.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(1.75f, prefs(a).getFloat("METER", 0), 0.0001);
        assertTrue(prefs(a).getBoolean("inIn", false));
    }

    @Test
    public void unitButtonsConvertShownValues() {
        Activity a = open();
        // By default the screen shows weight in kg with the value 50.0 and hides the pound field.
        assertEquals(View.GONE, a.findViewById(R.id.edt_weight).getVisibility());
        assertEquals("50.0", view(a, R.id.edt_kg).getText().toString());
        a.findViewById(R.id.btn_pound).performClick();
        // 50 kg becomes 110.25 lb, a factor of 2.205. Converting back shows "50" with no ".0", and
        // 100 kg later gives 220.5 lb.
        assertEquals("110.25", view(a, R.id.edt_weight).getText().toString());
        a.findViewById(R.id.btn_kg).performClick();
        assertEquals("50", view(a, R.id.edt_kg).getText().toString());
        type(a, R.id.edt_kg, "100");
        a.findViewById(R.id.btn_pound).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.edt_weight).getVisibility());
        assertEquals("220.5", view(a, R.id.edt_weight).getText().toString());
        a.findViewById(R.id.btn_cm).performClick();
        type(a, R.id.edt_cm, "175");
        // 175 cm is about 68.9 in, shown as 5 ft 9 in.
        a.findViewById(R.id.btn_in).performClick();
        assertEquals("5", view(a, R.id.edt_feet).getText().toString());
        assertEquals("9", view(a, R.id.edt_in).getText().toString());
    }

    @Test
    public void bmiCategoryBands() {
        Activity a = open();
        a.findViewById(R.id.btn_kg).performClick();
        a.findViewById(R.id.btn_cm).performClick();
        // At a height of 100 cm (1 m) the BMI equals the weight. 18 is underweight, and 18.5, 25
        // and 30 are the lowest values that must land in the healthy, overweight and obese bands.
        // The bmi seek bar must show the BMI truncated to an int.
        String[] kg = {"18", "18.5", "25", "30"};
        int[] type = {R.string.under_weight, R.string.health_weight, R.string.overweight, R.string.obese};
        for (int i = 0; i < kg.length; i++) {
            type(a, R.id.edt_kg, kg[i]);
            type(a, R.id.edt_cm, "100");
            a.findViewById(R.id.btn_cal_bmi).performClick();
            assertEquals(a.getString(type[i]), view(a, R.id.tv_bmi_type).getText().toString());
            assertEquals((int) Float.parseFloat(kg[i]), ((SeekBar) a.findViewById(R.id.seekBar_bmi)).getProgress());
        }
    }

    @Test
    public void emptiedFieldsFallBackToStoredValues() {
        emptyFieldsKeepStoredValues(open());
    }

    @Test
    public void commaLocaleNumbersParseBack() {
        commaLocaleNumbersParseBack(ActivityResultTest::open);
    }

    @Test
    public void poundModeGaugeShowsPounds() {
        poundGaugeFollowsSliderAndOk(ActivityResultTest::open);
    }

    /** The BMI block is shared with the calendar screen, whose test runs these too. */
    static void emptyFieldsKeepStoredValues(Activity a) {
        // With the kg field emptied, switching to pounds must still show 110.25. That is the
        // converted 50 kg, not an error or zero.
        type(a, R.id.edt_kg, "");
        a.findViewById(R.id.btn_pound).performClick();
        assertEquals("110.25", view(a, R.id.edt_weight).getText().toString());
        type(a, R.id.edt_weight, "");
        a.findViewById(R.id.btn_kg).performClick();
        assertEquals("50", view(a, R.id.edt_kg).getText().toString());
        // Each emptied field is switched away from in turn. The expected 152.4 cm and 4 ft show
        // that a conversion shows a fallback value instead of failing on empty text.
        type(a, R.id.edt_in, "");
        a.findViewById(R.id.btn_cm).performClick();
        assertEquals(152.4f, Float.parseFloat(view(a, R.id.edt_cm).getText().toString()), 0.01);
        type(a, R.id.edt_cm, "");
        a.findViewById(R.id.btn_in).performClick();
        assertEquals("4", view(a, R.id.edt_feet).getText().toString());
        type(a, R.id.edt_kg, "");
        type(a, R.id.edt_feet, "");
        // With weight and feet both empty, the height check fails and neither KG nor METER is
        // saved, so a bad height also blocks saving the weight.
        a.findViewById(R.id.btn_cal_bmi).performClick();
        assertEquals(a.getString(R.string.valid_height), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs(a).contains("KG"));
        assertFalse(prefs(a).contains("METER"));
    }

    /**
     * Under the German locale the decimal mark is a comma. A stored 70.5 kg in pound mode is shown
     * as "155.45" (70.5 × 2.205 = 155.4525). Calculating must parse that text back to about 70.5
     * kg.
     */
    static void commaLocaleNumbersParseBack(Supplier<Activity> open) {
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the finally block restores it for later
        // tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            prefs(RuntimeEnvironment.getApplication()).edit()
                    .putFloat("KG", 70.5f).putBoolean("inKg", false).commit();
            Activity a = open.get();
            assertEquals("155.45", view(a, R.id.edt_weight).getText().toString());
            type(a, R.id.edt_feet, "5");
            type(a, R.id.edt_in, "9");
            a.findViewById(R.id.btn_cal_bmi).performClick();
            assertEquals(70.5f, prefs(a).getFloat("KG", 0), 0.01);
            assertEquals(1.75f, prefs(a).getFloat("METER", 0), 0.0001);
        } finally {
            Locale.setDefault(locale);
        }
    }

    /**
     * Puts the screen in pound mode before it opens. Setting the weight slider to 100 must show
     * 220.5 lb in the field and in the private "speed" field of speedView. The test then zeroes
     * "speed" by reflection and clicks ok, which must set it back to 220.5.
     */
    static void poundGaugeFollowsSliderAndOk(Supplier<Activity> open) {
        prefs(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("inKg", false).commit();
        Activity a = open.get();
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        seekBar.setProgress(100);
        assertEquals("220.5", view(a, R.id.edt_weight).getText().toString());
        assertEquals(220.5f, (float) ReflectionHelpers.getField(a.findViewById(R.id.speedView), "speed"), 0.01);
        ReflectionHelpers.setField(a.findViewById(R.id.speedView), "speed", 0f);
        a.findViewById(R.id.ok).performClick();
        assertEquals(220.5f, (float) ReflectionHelpers.getField(a.findViewById(R.id.speedView), "speed"), 0.01);
    }
}
