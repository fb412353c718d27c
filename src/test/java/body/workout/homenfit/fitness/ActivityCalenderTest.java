/*
 * Robolectric tests for the calendar screen: its done or not-done card for a date, the history
 * list it opens, the reminder preview and the BMI fields. Each test resets storage through
 * TestSupport.freshData and seeds history or reminders before building the activity, because the
 * screen reads them in onCreate. The helpers assertCard and openHistory hold the shared checks.
 * Some checks are delegated to ActivityExerciseTest and ActivityResultTest.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CalendarView;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ModelExercise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ActivityCalenderTest {
    /**
     * Uses the same dd/MM/yyyy form the screen shows, computed when the class loads.
     */
    static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    List<ModelExercise> list = MainActivity.getExerciseData(RuntimeEnvironment.getApplication());

    /**
     * Stores the first done catalogue exercises as finished on the given date, then builds the
     * activity. done must not exceed the catalogue size.
     */
    ActivityCalender launch(String date, int done) throws Exception {
        DataManager m = TestSupport.freshData(RuntimeEnvironment.getApplication());
        m.open();
        for (int i = 0; i < done; i++) m.insertHistory(date, list.get(i).id);
        m.close();
        return Robolectric.buildActivity(ActivityCalender.class).setup().get();
    }

    /**
     * Checks the date label, the done or not-done text by string resource, and the card colour by
     * colour resource.
     */
    static void assertCard(ActivityCalender a, String date, int done, int color) {
        assertEquals(date, TestSupport.text(a, R.id.tv_date));
        assertEquals(a.getString(done), TestSupport.text(a, R.id.tv_done));
        assertEquals(a.getColor(color), ((CardView) a.findViewById(R.id.card_history)).getCardBackgroundColor().getDefaultColor());
    }

    /**
     * Tapping the history row must start ActivityHistory with the date as its "date" extra.
     */
    static Intent openHistory(ActivityCalender a, String date) {
        a.findViewById(R.id.layout_history).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityHistory.class.getName(), intent.getComponent().getClassName());
        assertEquals(date, intent.getStringExtra("date"));
        return intent;
    }

    @Test
    public void tenExercisesTodayShowDone() throws Exception {
        // Ten finished exercises count as done for today.
        assertCard(launch(TODAY, 10), TODAY, R.string.done, R.color.colorPrimary);
    }

    @Test
    public void threeExercisesShowNotDoneAndHistoryMarksThem() throws Exception {
        // Three finished exercises count as not done. In the two-column history grid the first
        // three rows get the green check and the rest get red. Tapping row 2 opens a dialog that
        // ActivityExerciseTest.checkPaging checks at index 2.
        ActivityCalender a = launch(TODAY, 3);
        assertCard(a, TODAY, R.string.not_done, R.color.incomplete);
        ActivityHistory h = Robolectric.buildActivity(ActivityHistory.class, openHistory(a, TODAY)).setup().get();
        RecyclerView rv = h.findViewById(R.id.rec_history);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(list.size(), rv.getAdapter().getItemCount());
        for (int i = 0; i < list.size(); i++) {
            ImageView done = TestSupport.row(rv, i).findViewById(R.id.img_done);
            assertEquals(i < 3 ? R.drawable.ic_check_green : R.drawable.ic_check_red, shadowOf(done.getDrawable()).getCreatedFromResId());
        }
        TestSupport.row(rv, 2).performClick();
        ActivityExerciseTest.checkPaging(ShadowDialog.getLatestDialog(), list, 2);
    }

    @Test
    public void noRecordToastsAndPickedDateShowsItsRecord() throws Exception {
        // History stored only for another day leaves today not done, and tapping history then only
        // shows the no_data toast.
        ActivityCalender a = launch("05/01/2024", 10);
        assertCard(a, TODAY, R.string.not_done, R.color.incomplete);
        a.findViewById(R.id.layout_history).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        CalendarView cv = a.findViewById(R.id.calender);
        // Reads the date listener by reflection from the widget's internal delegate, so the test
        // can fire a date pick directly.
        CalendarView.OnDateChangeListener l = ReflectionHelpers.getField(ReflectionHelpers.getField(cv, "mDelegate"), "mOnDateChangeListener");
        // Month 0 is January because CalendarView months are zero-based, so this picks the seeded
        // day.
        l.onSelectedDayChange(cv, 2024, 0, 5);
        assertCard(a, "05/01/2024", R.string.done, R.color.colorPrimary);
        openHistory(a, "05/01/2024");
    }

    @Test
    public void showsFirstReminderAndAddOpensReminders() throws Exception {
        // Two reminders are stored, and the card must show the first one's time.
        DataManager m = TestSupport.freshData(RuntimeEnvironment.getApplication());
        m.open();
        m.insertReminder("07:15 AM", "1,2", true);
        m.insertReminder("09:00 PM", "3", true);
        m.close();
        ActivityCalender a = Robolectric.buildActivity(ActivityCalender.class).setup().get();
        assertEquals("07:15 AM", TestSupport.text(a, R.id.tv_reminder));
        a.findViewById(R.id.img_add_reminder).performClick();
        assertEquals(ActivityReminder.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Back from the calendar must clear the task down to MainActivity.
        a.onBackPressed();
        TestSupport.assertClearsTo(shadowOf(a).getNextStartedActivity(), MainActivity.class);
    }

    @Test
    public void bmiFieldsKeepStoredValuesParseBackAndShowPounds() throws Exception {
        TestSupport.freshData(RuntimeEnvironment.getApplication());
        // A Supplier lets the shared BMI checks open fresh activities as they need them.
        Supplier<Activity> open = () -> Robolectric.buildActivity(ActivityCalender.class).setup().get();
        ActivityResultTest.emptyFieldsKeepStoredValues(open.get());
        ActivityResultTest.commaLocaleNumbersParseBack(open);
        ActivityResultTest.poundGaugeFollowsSliderAndOk(open);
    }
}
