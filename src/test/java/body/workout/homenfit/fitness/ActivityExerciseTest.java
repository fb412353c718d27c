/*
 * Robolectric test that the exercise list screen shows every catalogue exercise in order and that
 * tapping a row opens a paged detail dialog. It also checks that leaving by back returns to the
 * main screen. The test builds the activity, compares each laid-out row with
 * MainActivity.getExerciseData, clicks the second row, and hands the newest dialog to checkPaging,
 * which holds all the dialog assertions.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.model.ModelExercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityExerciseTest {

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, so only text views
     * may be passed.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Checks that the dialog opened on item `at`, with the counter reading at+1 and the total
     * reading "/n". It then proves that next and prev stop at the last and first items instead of
     * wrapping. For example, with at=1 the counter starts at "2", reaches "n" after the next
     * clicks and returns to "1" after the prev clicks.
     */
    static void checkPaging(Dialog d, List<ModelExercise> list, int at) {
        int n = list.size();
        assertTrue(d.isShowing());
        assertEquals(list.get(at).name, text(d, R.id.tv_title));
        assertEquals(list.get(at).description, text(d, R.id.tv_des));
        assertEquals(String.valueOf(at + 1), text(d, R.id.tv_current));
        assertEquals("/" + n, text(d, R.id.tv_total));
        // n+1 clicks are more than the n-1 steps needed from any start, so the extra clicks test
        // that the last item holds.
        for (int i = 0; i < n + 1; i++) d.findViewById(R.id.btn_next).performClick();
        assertEquals(String.valueOf(n), text(d, R.id.tv_current));
        assertEquals(list.get(n - 1).name, text(d, R.id.tv_title));
        for (int i = 0; i < n + 1; i++) d.findViewById(R.id.btn_prev).performClick();
        assertEquals("1", text(d, R.id.tv_current));
        assertEquals(list.get(0).name, text(d, R.id.tv_title));
        d.findViewById(R.id.btn_close).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void listsEveryExerciseAndSecondRowOpensPagedDialog() {
        ActivityExercise a = Robolectric.buildActivity(ActivityExercise.class).setup().get();
        List<ModelExercise> list = MainActivity.getExerciseData(a);
        RecyclerView rv = a.findViewById(R.id.rec_level_data);
        // The adapter must hold exactly one row per catalogue entry, with no header or footer
        // rows.
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(list.get(i).name, ((TextView) TestSupport.row(rv, i).findViewById(R.id.tv_title)).getText().toString());
        }
        // Row 1 is clicked rather than row 0, so a dialog that always opened on the first exercise
        // would fail.
        TestSupport.row(rv, 1).performClick();
        checkPaging(ShadowDialog.getLatestDialog(), list, 1);
        a.onBackPressed();
        TestSupport.assertClearsTo(shadowOf(a).getNextStartedActivity(), MainActivity.class);
    }
}
