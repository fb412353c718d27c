/*
 * Draws the coloured bands set by initData behind the standard seek bar, each band's width a share
 * of the track, with a label at its right end. SeekBar itself draws the thumb and track
 * afterwards, so they sit on top of the bands.
 */
package body.workout.homenfit.fitness.ada;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.ArrayList;

/**
 * The BMI bar: coloured bands under the thumb, each ending at its label. The bar spans 0 to 40.
 */
public class CustomSeekBar extends SeekBar {

    private ArrayList<ProgressItem> progressItemsList = new ArrayList<>();
    private String[] labels = new String[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomSeekBar(Context context) {
        super(context);
        // Both constructors fix the maximum at 40, so progress maps onto the bar's span.
        setMax(40);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(40);
    }

    public void initData(ArrayList<ProgressItem> progressItemsList, String[] labels) {
        this.progressItemsList = progressItemsList;
        this.labels = labels;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.RIGHT);

        float start = left;
        for (int i = 0; i < progressItemsList.size(); i++) {
            ProgressItem item = progressItemsList.get(i);
            // Bands run left to right from the padding edge; with a 400 px track, an item of 25
            // ends 100 px after the previous band. They fill the track exactly only if the
            // percentages add up to 100.
            float end = start + width * item.progressItemPercentage / 100f;
            paint.setColor(getResources().getColor(item.color));
            canvas.drawRect(start, top, end, bottom, paint);
            // Labels pair with bands by index, and bands past the end of labels get none.
            if (i < labels.length) {
                paint.setColor(0xFF000000);
                // Right-aligned at the band's end and lifted by the font descent so descenders
                // stay inside the view.
                canvas.drawText(labels[i], end, bottom - paint.descent(), paint);
            }
            start = end;
        }
        super.onDraw(canvas);
    }
}
