/*
 * Robolectric tests that the reminder screen keeps the reminder table and the AlarmManager alarms
 * in step as reminders are added, switched off and deleted. They also test that ReminderReceiver
 * posts a notification only when today's weekday appears in its comma-separated "repeat" extra.
 * addReminder drives the add flow in its required order: the time picker first, then a
 * day-selection AlertDialog, then idling the main looper. Assertions read the table through
 * DataManager, which must be opened before and closed after each read.
 */
package body.workout.homenfit.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ReminderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityReminderTest {

    /**
     * The activity, the DataManager and the system services all come from this one application, so
     * the test inspects the same alarms and database the screen uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Accepting the day dialog without ticking anything stores all seven days, as the repeat
     * assertion on the second reminder shows. The final idle runs work posted to the main looper,
     * so the row and its alarm exist before the caller asserts.
     */
    private void addReminder(ActivityReminder activity, int hour, int minute) {
        activity.findViewById(R.id.btn_add_reminder).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addSwitchOffAndDeleteKeepTableAndAlarmsInStep() throws Exception {
        // Clears the DataManager singleton so the manager used below reads the same database the
        // activity writes.
        DataManager manager = TestSupport.freshData(context);
        ActivityReminder activity = Robolectric.buildActivity(ActivityReminder.class).setup().get();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        addReminder(activity, 7, 30);
        addReminder(activity, 19, 5);
        manager.open();
        List<ReminderModel> stored = manager.getReminderData();
        manager.close();
        assertEquals(2, stored.size());
        // Rows come back in insertion order, and 7:30 is stored in 12-hour form with AM.
        assertEquals("07:30 AM", stored.get(0).time);
        assertEquals("Sun,Mon,Tue,Wed,Thu,Fri,Sat", stored.get(1).repeat);
        assertEquals("1", stored.get(0).ison);
        // Each reminder with ison "1" has exactly one scheduled alarm, so two enabled reminders
        // give two alarms.
        assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

        // Turning off the first row's switch must both write ison "0" and cancel that row's alarm,
        // which leaves one alarm.
        TestSupport.row(activity.findViewById(R.id.rec_reminder), 0).findViewById(R.id.switch_reminder).performClick();
        manager.open();
        assertEquals("0", manager.getReminderData().get(0).ison);
        manager.close();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());

        // Deleting the still-enabled 19:05 reminder removes its row and its alarm, leaving one
        // disabled row and no alarms.
        TestSupport.row(activity.findViewById(R.id.rec_reminder), 1).findViewById(R.id.img_delete).performClick();
        manager.open();
        assertEquals(1, manager.getReminderData().size());
        manager.close();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        activity.onBackPressed();
        TestSupport.assertClearsTo(shadowOf(activity).getNextStartedActivity(), ActivityCalender.class);
    }

    @Test
    public void receiverNotifiesOnlyOnChosenDays() {
        String[] days = context.getResources().getStringArray(R.array.week_days);
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index from 0
        // to 6 into week_days.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // (today + 1) % 7 is tomorrow and wraps from index 6 to 0, so the single day given is
        // never today.
        Intent otherDay = new Intent(context, ReminderReceiver.class).putExtra("repeat", days[(today + 1) % 7]);
        new ReminderReceiver().onReceive(context, otherDay);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Today is placed second, for example index 4 then index 1 when today is 1. A receiver
        // that checked only the first listed day would therefore post nothing.
        Intent chosen = new Intent(context, ReminderReceiver.class).putExtra("repeat", days[(today + 3) % 7] + "," + days[today]);
        new ReminderReceiver().onReceive(context, chosen);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification's PendingIntent must wrap an intent that opens MainActivity.
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
