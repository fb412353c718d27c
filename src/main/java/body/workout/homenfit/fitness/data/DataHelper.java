/*
 * Opens the app's SQLite database db_workout.db at version 1 through SQLiteAssetHelper, which
 * supplies the file from the app's assets.
 */
package body.workout.homenfit.fitness.data;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DataHelper extends SQLiteAssetHelper {

    private static int DB_VERSION = 1;
    private static String DB_NAME = "db_workout.db";

    DataHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

}
