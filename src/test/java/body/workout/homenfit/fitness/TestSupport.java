package body.workout.homenfit.fitness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import body.workout.homenfit.fitness.data.DataManager;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What several tests need: a DataManager on this test's context, list rows, view texts and the raw sounds known. */
final class TestSupport {

    /** DataManager is a singleton; a new one opens the database of this test's application. */
    static DataManager freshData(Context context) throws Exception {
        Field field = DataManager.class.getDeclaredField("managerObj");
        field.setAccessible(true);
        field.set(null, null);
        return DataManager.getInstance(context);
    }

    /** The row at position i of a list, laid out so that its view exists. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A screen left by back brings the one it names to the top, closing those above it. */
    static void assertClearsTo(Intent intent, Class<?> target) {
        assertEquals(target.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** MediaPlayer.create returns null under Robolectric unless each sound is registered. */
    static void registerSounds(Context context) {
        for (int id : new int[]{R.raw.done, R.raw.whistle}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
    }
}
