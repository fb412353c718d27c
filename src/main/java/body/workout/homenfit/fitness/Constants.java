/*
 * Shared preference keys and defaults for the file named by MY_PREF, plus path parts for exercise
 * GIF assets; ActivitySetting reads LEVEL_TYPE, REST_TIME and COUNT_DOWN_TIME through these names.
 */
package body.workout.homenfit.fitness;

public class Constants {
    public static String ASSET_GIF_PATH = "file:///android_asset/gifs/";
    public static String EXTENSION = ".gif";
    static String MY_PREF = "my_prefs";
    static String TIME_FORMAT = "hh:mm a";
    static String ISIN = "inIn";
    static String ISKG = "inKg";
    static String KG = "KG";
    static String METER = "METER";
    static String LEVEL_TYPE = "level_type";
    static String COUNT_DOWN_TIME = "countDownTime";
    static String REST_TIME = "restTime";
    static String isSound = "isSound";
    static String isMute = "isMute";
    static int DEFAULT_KG = 50;
    static float DEFAULT_METER = (float) 1.524;
    static String BMI = "bmi";
}
