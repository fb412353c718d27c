/*
 * Turns a daily alarm broadcast into a notification when today is among the reminder's days. On
 * Android O and later it creates the notification channel first.
 */
package body.workout.homenfit.fitness;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Fired every day at a reminder's time by the alarm that ActivityReminder sets. It posts the
 * reminder notification only on the days in the reminder's "repeat" extra.
 */
public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String repeat = intent.getStringExtra("repeat");
        String[] days = context.getResources().getStringArray(R.array.week_days);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week_days must list Sunday
        // first. On a Tuesday the value 3 selects index 2.
        String today = days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        // The repeat string is split on commas and must hold the exact day name. A missing extra
        // means no notification.
        if (repeat == null || !Arrays.asList(repeat.split(",")).contains(today)) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists under this id has no further effect, so doing
            // it on every broadcast is fine.
            NotificationChannel notificationChannel = new NotificationChannel("channel-01", "Channel Name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel-01")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getResources().getString(R.string.reminder))
                .setContentText(context.getResources().getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 2 makes each reminder replace any earlier reminder notification still
        // shown.
        notificationManager.notify(2, builder.build());
    }
}
