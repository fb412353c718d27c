/*
 * Draws the gauge inside the view's padding: a 270-degree arc, a needle at the current speed's
 * share of maxSpeed, and the number with the shared unit below the centre.
 */
package body.workout.homenfit.fitness.speedView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.Locale;

/** A speedometer: a 270° arc, a needle, and the speed with its unit. */
public class SpeedView extends Gauge {

    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at lower left (135) and
     * ends at lower right (405), leaving the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedView(Context context) {
        super(context);
        init();
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(8 * density);
        arcPaint.setColor(0xFF00BCD4);
        needlePaint.setStrokeWidth(3 * density);
        needlePaint.setColor(0xFFE53935);
        textPaint.setColor(0xFF000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The stroke width is taken off so the thick arc stays inside the view, and a view too
        // small for that draws nothing.
        float radius = Math.min(width, height) / 2f - arcPaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }

        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);

        // The needle is clamped to the range 0 to maxSpeed, so out-of-range values pin it to an
        // end, while the text still shows the raw speed. Example: maxSpeed 100 and speed 50 give
        // fraction 0.5 and an angle of 270 degrees, so the needle points straight up.
        float shown = Math.max(0, Math.min(speed, maxSpeed));
        float fraction = maxSpeed > 0 ? shown / maxSpeed : 0;
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        float needle = radius * 0.85f;
        // The needle reaches 85% of the radius, so it ends short of the arc.
        canvas.drawLine(cx, cy, cx + (float) (needle * Math.cos(angle)), cy + (float) (needle * Math.sin(angle)), needlePaint);
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 2, needlePaint);

        // Locale.US keeps a dot as the decimal separator whatever the device language, as in 72.5.
        String number = String.format(Locale.US, "%.1f", speed);
        // The text sits 0.6 of the radius below the centre, inside the arc's open bottom.
        float textY = cy + radius * 0.6f;
        if (unitUnderSpeedText) {
            canvas.drawText(number, cx, textY, textPaint);
            // The unit goes one text size lower, on its own line.
            canvas.drawText(unit, cx, textY + textPaint.getTextSize(), textPaint);
        } else {
            canvas.drawText(number + " " + unit, cx, textY, textPaint);
        }
    }
}
