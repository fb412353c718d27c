/*
 * Base for dials, where subclasses draw speed against maxSpeed. This class moves speed either at
 * once or through a one-second animation.
 */
package body.workout.homenfit.fitness.speedView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A dial that shows a speed between 0 and maxSpeed, with the unit shared by every gauge. */
public abstract class Gauge extends View {

    /**
     * Static, so assigning it changes the unit that every gauge draws on its next redraw.
     */
    public static String unit = "kg";

    protected float speed;
    protected float maxSpeed = 100;
    protected boolean unitUnderSpeedText;
    private ValueAnimator animator;

    public Gauge(Context context) {
        super(context);
    }

    public Gauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setSpeedAt(float speed) {
        // Stops a running speedTo animation, which would otherwise overwrite this value on its
        // next frame.
        if (animator != null) {
            animator.cancel();
        }
        this.speed = speed;
        invalidate();
    }

    /** Moves from the current speed to the given one over about a second. */
    public void speedTo(float speed) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the value shown now, so a call made mid-animation continues from where the
        // needle is.
        animator = ValueAnimator.ofFloat(this.speed, speed);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Gauge.this.speed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setUnitUnderSpeedText(boolean unitUnderSpeedText) {
        this.unitUnderSpeedText = unitUnderSpeedText;
        invalidate();
    }
}
