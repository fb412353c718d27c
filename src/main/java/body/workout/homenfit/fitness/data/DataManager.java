/*
 * Wraps the workout database in one shared instance that reads and writes two tables: a history
 * table of exercise ids done on each date, and a reminder table of time, repeat and on/off rows.
 * Callers get the instance, call open to obtain a writable handle, run queries or inserts, then
 * call close; a method called before open fails because the handle is still null. Each read turns
 * a cursor into a new list, which is empty when nothing matches, and insertHistory keeps at most
 * one row per date and exercise id.
 */
package body.workout.homenfit.fitness.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import body.workout.homenfit.fitness.model.ModelHistory;
import body.workout.homenfit.fitness.model.ReminderModel;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

    private static final String TAG_HISTORY_TABLE = "tbl_history";
    private static final String TAG_REMINDER_TABLE = "tbl_reminder";
    private static final String TAG_ID = "id";
    private static final String TAG_DATE = "date";
    private static final String TAG_EXERCISE_ID = "exercise_id";
    private static final String TAG_TIME = "time";
    private static final String TAG_REPEAT = "repeat";
    private static final String TAG_IS_ON = "ison";

    /**
     * Created on the first getInstance call, so the helper keeps the context from that first call.
     */
    private static DataManager managerObj;
    private SQLiteDatabase database;
    private SQLiteOpenHelper helper;

    private DataManager(Context context) {
        helper = new DataHelper(context);
    }

    public static DataManager getInstance(Context context) {
        if (managerObj == null) {
            managerObj = new DataManager(context);
        }
        return managerObj;
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * Closes the handle but keeps the reference, so open must be called again before further
     * queries.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    public List<ModelHistory> getAllHistory(String date) {
        // The date is a bind argument and must equal the stored text exactly, so reads and inserts
        // need the same date format.
        Cursor cursor = database.rawQuery("SELECT * FROM " + TAG_HISTORY_TABLE + " WHERE " + TAG_DATE + "=?", new String[]{String.valueOf(date)});
        List<ModelHistory> list = new ArrayList<>();
        // An empty result returns early with an empty list; otherwise every row is copied in
        // cursor order.
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }else if (cursor.moveToFirst()) {
            do {
                ModelHistory item = new ModelHistory();
                item.id = cursor.getInt(cursor.getColumnIndex(TAG_ID));
                item.date = cursor.getString(cursor.getColumnIndex(TAG_DATE));
                item.exercise_id = cursor.getString(cursor.getColumnIndex(TAG_EXERCISE_ID));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Same query as getAllHistory but keeps only the exercise_id column, giving the strings
     * AdapterHistory checks its rows against.
     */
    public List<String> getAllHistoryExercise(String date) {
        Cursor cursor = database.rawQuery("SELECT * FROM " + TAG_HISTORY_TABLE + " WHERE " + TAG_DATE + "=?", new String[]{String.valueOf(date)});
        List<String> list = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }else if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(cursor.getColumnIndex(TAG_EXERCISE_ID)));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public List<ReminderModel> getReminderData() {
        Cursor cursor = database.rawQuery("SELECT * FROM " + TAG_REMINDER_TABLE, null);
        List<ReminderModel> list = new ArrayList<>();
        if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        } else if (cursor.moveToFirst()) {
            do {
                ReminderModel item = new ReminderModel();
                item.id = cursor.getInt(cursor.getColumnIndex(TAG_ID));
                item.time = cursor.getString(cursor.getColumnIndex(TAG_TIME));
                item.repeat = cursor.getString(cursor.getColumnIndex(TAG_REPEAT));
                item.ison = cursor.getString(cursor.getColumnIndex(TAG_IS_ON));
                list.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void insertHistory(String date, String exerciseId) {
        Log.e("is==", exerciseId + "");
        // If the date already has a row for this exercise id, nothing is written, so logging the
        // same exercise twice on one day leaves one row.
        List<ModelHistory> list = getAllHistory(date);
        for(int i=0; i<list.size();i++)
        {
            if(date.equals(list.get(i).date) && exerciseId.equals(list.get(i).exercise_id))
            {
                return;
            }
        }
            ContentValues cv = new ContentValues();
            cv.put(TAG_DATE, date);
            cv.put(TAG_EXERCISE_ID, exerciseId);
            database.insert(TAG_HISTORY_TABLE, null, cv);

    }

    /**
     * No duplicate check here, so identical reminders are stored as separate rows.
     */
    public void insertReminder(String time, String repeat, boolean isOn) {
        ContentValues cv = new ContentValues();
        cv.put(TAG_TIME, time);
        cv.put(TAG_REPEAT, repeat);
        cv.put(TAG_IS_ON, isOn);
        database.insert(TAG_REMINDER_TABLE, null, cv);
    }

    /**
     * SQL errors are logged rather than thrown, so the caller is not told when the update fails.
     */
    public void updateIsON(int id, String isON) {
        try {
            String sql = "UPDATE " + TAG_REMINDER_TABLE + " SET " + TAG_IS_ON + "=" + isON + " WHERE " + TAG_ID + "=" + id;
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }

    public void deleteReminder(int id) {
        try {
            String sql = "DELETE FROM " + TAG_REMINDER_TABLE + " WHERE " + TAG_ID + "=" + id;
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("db_err==", "" + e.getMessage());
        }
    }
}
