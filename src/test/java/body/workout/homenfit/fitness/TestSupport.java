package body.workout.homenfit.fitness;

import android.content.Context;

import body.workout.homenfit.fitness.data.DataManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** What several tests need: a DataManager on this test's context, and the raw sounds known. */
final class TestSupport {

    /** DataManager is a singleton; a new one opens the database of this test's application. */
    static DataManager freshData(Context context) throws Exception {
        Field field = DataManager.class.getDeclaredField("managerObj");
        field.setAccessible(true);
        field.set(null, null);
        return DataManager.getInstance(context);
    }

    /** MediaPlayer.create returns null under Robolectric unless each sound is registered. */
    static void registerSounds(Context context) {
        for (int id : new int[]{R.raw.done, R.raw.whistle}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }
}
