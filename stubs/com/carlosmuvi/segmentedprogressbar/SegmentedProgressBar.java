// Stand-in for the segmented progress bar library, which no registry here serves: draws the
// segments side by side, the completed ones in the fill colour and the rest in light grey.
package com.carlosmuvi.segmentedprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SegmentedProgressBar extends View {

    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private int segmentCount = 1;
    private int completedSegments;
    private int fillColor = 0xFF000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        invalidate();
    }

    public void setCompletedSegments(int completedSegments) {
        this.completedSegments = completedSegments;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    /** Nothing here is animated, so there is nothing to pause. */
    public void pause() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (segmentCount <= 0) {
            return;
        }
        float gap = 4 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float segmentWidth = (width - gap * (segmentCount - 1)) / segmentCount;
        for (int i = 0; i < segmentCount; i++) {
            paint.setColor(i < completedSegments ? fillColor : EMPTY_COLOR);
            float x = left + i * (segmentWidth + gap);
            canvas.drawRect(x, top, x + segmentWidth, bottom, paint);
        }
    }
}
