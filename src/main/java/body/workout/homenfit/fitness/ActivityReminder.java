/*
 * Shows the stored reminders in a list and lets the user add, toggle or delete them, keeping the
 * alarm manager in step with the database. Adding runs through two dialogs: the time picker hands
 * hour and minute to showDaysDialog, whose OK button inserts the row, reloads reminderList and
 * sets the alarm for it. The adapter reads the activity's reminderList and manager directly, so
 * each change to the list must be followed by a notify call. Every alarm is keyed by the reminder
 * id through getAlarmIntent, which is how cancelAlarm finds the alarm that setAlarm made.
 */
package body.workout.homenfit.fitness;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.data.DataManager;
import body.workout.homenfit.fitness.model.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Lists the reminders of tbl_reminder, adds one from a time picker and a choice of days, and keeps
 * a daily alarm for each reminder that is on.
 */
public class ActivityReminder extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rec_reminder;
    Button btn_add_reminder;
    DataManager manager;
    /**
     * Shared with ReminderAdapter, which binds its rows from it; it is replaced on insert and
     * edited in place on delete.
     */
    List<ReminderModel> reminderList;
    ReminderAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.reminder));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rec_reminder = findViewById(R.id.rec_reminder);
        btn_add_reminder = findViewById(R.id.btn_add_reminder);

        // Each database use in this class is wrapped in open and close of this one manager.
        manager = DataManager.getInstance(getApplicationContext());
        manager.open();
        reminderList = manager.getReminderData();
        manager.close();

        adapter = new ReminderAdapter();
        rec_reminder.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rec_reminder.setAdapter(adapter);

        btn_add_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                // The picker opens at the current time, and the false flag asks for a 12-hour
                // clock face.
                new TimePickerDialog(ActivityReminder.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        showDaysDialog(hourOfDay, minute);
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
            }
        });
    }

    /**
     * Formats the picked hour and minute, on today's date, with Constants.TIME_FORMAT, the same
     * pattern setAlarm parses back. It then asks which days to repeat on, with every day ticked at
     * first.
     */
    @SuppressLint("SimpleDateFormat")
    public void showDaysDialog(int hourOfDay, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        final String time = new SimpleDateFormat(Constants.TIME_FORMAT).format(calendar.getTime());

        final String[] days = getResources().getStringArray(R.array.week_days);
        // One flag per day name, kept up to date by the multi-choice listener so that OK sees the
        // final ticks.
        final boolean[] checked = new boolean[days.length];
        Arrays.fill(checked, true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setTitle(getResources().getString(R.string.repeat));
        builder.setMultiChoiceItems(days, checked, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                checked[which] = isChecked;
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Keeps the checked names in week order and joins them with commas, so ticking the
                // first and third days gives "<first>,<third>". The receiver later splits this
                // string on commas, so a day name must not contain a comma.
                List<String> repeat = new ArrayList<>();
                for (int i = 0; i < days.length; i++) {
                    if (checked[i]) {
                        repeat.add(days[i]);
                    }
                }
                // The new row is saved as on. The list is then reloaded so that it carries the id
                // the database gave the row.
                manager.open();
                manager.insertReminder(time, String.join(",", repeat), true);
                reminderList = manager.getReminderData();
                manager.close();
                // Takes the last row as the one just inserted, so this relies on getReminderData
                // returning rows in insertion order.
                setAlarm(reminderList.get(reminderList.size() - 1));
                adapter.notifyDataSetChanged();
            }
        });
        // Cancel passes no listener, so nothing is saved.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * Uses the reminder id as the request code so each reminder gets its own PendingIntent.
     * FLAG_UPDATE_CURRENT replaces the repeat extra of an existing one, so a changed day list
     * reaches the receiver.
     */
    private PendingIntent getAlarmIntent(ReminderModel item) {
        Intent intent = new Intent(getApplicationContext(), ReminderReceiver.class);
        intent.putExtra("repeat", item.repeat);
        return PendingIntent.getBroadcast(getApplicationContext(), item.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A daily alarm at the reminder's time, from today if that time is still to come, else from
     * tomorrow.
     */
    @SuppressLint("SimpleDateFormat")
    public void setAlarm(ReminderModel item) {
        // Only the hour and minute are taken from the parsed value, and the date is rebuilt on
        // today below. A time that does not parse leaves no alarm set.
        Calendar time = Calendar.getInstance();
        try {
            time.setTime(new SimpleDateFormat(Constants.TIME_FORMAT).parse(item.time));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, 0);
        // Example: at 18:00 a 07:15 reminder has already passed today, so the first alarm goes to
        // 07:15 tomorrow, while a 21:00 reminder still fires today.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // RTC_WAKEUP wakes the device, and the alarm repeats every day; the receiver decides by
        // weekday whether to show anything. Setting it again for the same id replaces the earlier
        // alarm.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, getAlarmIntent(item));
    }

    public void cancelAlarm(ReminderModel item) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = getAlarmIntent(item);
        // The alarm is cancelled first, then the PendingIntent itself, so a later getAlarmIntent
        // call builds a fresh one.
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish this screen; it returns to ActivityCalender and clears any
        // activities above it in the task.
        startActivity(new Intent(getApplicationContext(), ActivityCalender.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ActivityReminder.this).inflate(R.layout.reminder_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final ReminderModel item = reminderList.get(position);
            holder.tv_time.setText(item.time);
            holder.tv_repeat.setText(item.repeat);
            // The listener is detached before setChecked so that a recycled row's old listener
            // does not fire and write another reminder's state.
            holder.switch_reminder.setOnCheckedChangeListener(null);
            holder.switch_reminder.setChecked("1".equals(item.ison));
            holder.switch_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Toggling writes "1" or "0" to the item and to the database, then sets or
                    // cancels the alarm to match.
                    item.ison = isChecked ? "1" : "0";
                    manager.open();
                    manager.updateIsON(item.id, item.ison);
                    manager.close();
                    if (isChecked) {
                        setAlarm(item);
                    } else {
                        cancelAlarm(item);
                    }
                }
            });
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row, drops its alarm and removes the same object from
                    // reminderList before redrawing the list.
                    manager.open();
                    manager.deleteReminder(item.id);
                    manager.close();
                    cancelAlarm(item);
                    reminderList.remove(item);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return reminderList.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_time, tv_repeat;
            Switch switch_reminder;
            ImageView img_delete;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_repeat = itemView.findViewById(R.id.tv_repeat);
                switch_reminder = itemView.findViewById(R.id.switch_reminder);
                img_delete = itemView.findViewById(R.id.img_delete);
            }
        }
    }
}
