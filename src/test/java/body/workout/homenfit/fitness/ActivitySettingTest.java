/*
 * Robolectric tests for the settings screen. They cover the rest and countdown dialogs, which step
 * a value within bounds and save it only on the positive button, and the level dialog, which saves
 * and restarts the screen. They also cover the sound dialog, the privacy, feedback, share and rate
 * entries, and back to main. Every test calls open() first because the helpers read the `setting`
 * field it assigns. timeDialog, time and press split one dialog interaction into opening, stepping
 * and reading, and confirming.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    /**
     * Assigned by open(); prefs, timeDialog and started all use it, so calling them earlier fails
     * with a null reference.
     */
    private ActivitySetting setting;

    private ActivitySetting open() {
        return setting = Robolectric.buildActivity(ActivitySetting.class).setup().get();
    }

    private SharedPreferences prefs() {
        return setting.getSharedPreferences("my_prefs", 0);
    }

    private AlertDialog timeDialog(int row) {
        setting.findViewById(row).performClick();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks accumulate on the same dialog, so a second call continues from the value the first
     * one left.
     */
    private static String time(AlertDialog dialog, int button, int clicks) {
        for (int i = 0; i < clicks; i++) dialog.findViewById(button).performClick();
        return ((TextView) dialog.findViewById(R.id.tv_time)).getText().toString();
    }

    private static void press(android.app.Dialog dialog, int which) {
        // The sound and rate dialogs are framework AlertDialogs and the others are appcompat ones.
        // Both have getButton but no common type that declares it, so the helper casts to
        // whichever applies.
        View button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : ((android.app.AlertDialog) dialog).getButton(which);
        button.performClick();
        // Idling runs listener work posted to the main looper, so the preferences are written
        // before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started(int row) {
        setting.findViewById(row).performClick();
        return shadowOf(setting).getNextStartedActivity();
    }

    private String chosenText(int row) {
        Intent chooser = started(row);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void restDialogStepsSavesAndCancelKeeps() {
        open();
        // The default rest time is 30 seconds before anything is saved.
        assertEquals("30 secs", ((TextView) setting.findViewById(R.id.tv_rest_time)).getText().toString());
        AlertDialog dialog = timeDialog(R.id.layout_rest);
        assertEquals("30", time(dialog, R.id.btn_next, 0));
        // Each next click adds one second, so two clicks from 30 give 32.
        assertEquals("32", time(dialog, R.id.btn_next, 2));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(32, prefs().getInt("restTime", 0));
        dialog = timeDialog(R.id.layout_rest);
        assertEquals("35", time(dialog, R.id.btn_next, 3));
        // Cancel discards the 35 shown and keeps the saved 32.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(32, prefs().getInt("restTime", 0));
    }

    @Test
    public void restTimeStopsAtItsBounds() {
        open();
        prefs().edit().putInt("restTime", 180).commit();
        // 180 is the top and 10 the bottom of the rest range, and a click past either one leaves
        // the value unchanged.
        assertEquals("180", time(timeDialog(R.id.layout_rest), R.id.btn_next, 1));
        prefs().edit().putInt("restTime", 10).commit();
        assertEquals("10", time(timeDialog(R.id.layout_rest), R.id.btn_prev, 1));
    }

    @Test
    public void countDownDialogSavesWithinTenToFifteen() {
        open();
        AlertDialog dialog = timeDialog(R.id.layout_count_down);
        assertEquals("15", time(dialog, R.id.btn_next, 1));
        // Seven prev clicks from 15 would reach 8 without a floor, so "10" shows the countdown
        // stops at 10.
        assertEquals("10", time(dialog, R.id.btn_prev, 7));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(10, prefs().getInt("countDownTime", 0));
    }

    @Test
    public void choosingMediumSavesLevelAndReopensShowingIt() {
        open();
        assertEquals("Easy", ((TextView) setting.findViewById(R.id.tv_level_type)).getText().toString());
        setting.findViewById(R.id.layout_type).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rd_medium).performClick();
        // Picking the radio button saves at once, with no OK press, closes the dialog and restarts
        // ActivitySetting.
        assertEquals("Medium", prefs().getString("level_type", null));
        assertFalse(dialog.isShowing());
        Intent again = shadowOf(setting).getNextStartedActivity();
        assertEquals(ActivitySetting.class.getName(), again.getComponent().getClassName());
        // Building the screen from the restart intent checks that the saved level is read back and
        // shown.
        ActivitySetting reopened = Robolectric.buildActivity(ActivitySetting.class, again).setup().get();
        assertEquals("Medium", ((TextView) reopened.findViewById(R.id.tv_level_type)).getText().toString());
    }

    @Test
    public void soundOptionsSaveBothSwitches() {
        open();
        setting.findViewById(R.id.layout_sound).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicking the mute switch flips it. OK must then save both isMute, now false, and
        // isSound, now true.
        dialog.findViewById(R.id.switch_mute).performClick();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("isMute", true));
        assertTrue(prefs().getBoolean("isSound", false));
    }

    @Test
    public void privacyOpensShowsPolicyAndBackCloses() {
        open();
        Intent intent = started(R.id.layout_privacy);
        assertEquals(Privacy.class.getName(), intent.getComponent().getClassName());
        Privacy privacy = Robolectric.buildActivity(Privacy.class, intent).setup().get();
        ArrayList<View> found = new ArrayList<>();
        privacy.getWindow().getDecorView().findViewsWithText(found, privacy.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        Toolbar toolbar = privacy.findViewById(R.id.toolbar);
        // The toolbar's navigation button is an ImageButton child, and clicking it must finish the
        // privacy screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void feedbackAndShareStartChoosers() {
        open();
        // The feedback text must carry the app version line, and the share text must carry the
        // store link for this package.
        assertTrue(chosenText(R.id.layout_feedback).contains("\nApp Version: 1.0\n"));
        assertTrue(chosenText(R.id.layout_share_app).contains("play.google.com/store/apps/details?id=body.workout.homenfit.fitness"));
    }

    @Test
    public void rateShowsAppRateDialog() {
        open();
        setting.findViewById(R.id.layout_rate).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this app", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void backStartsMain() {
        open().onBackPressed();
        TestSupport.assertClearsTo(shadowOf(setting).getNextStartedActivity(), MainActivity.class);
    }
}
