/*
 * A ConstraintLayout that gives press feedback: on touch down it animates its scale toward 0.96,
 * and on release or cancel it animates back to 1. Click handling is left to the superclass.
 */
package dorvidor.app.pureweather.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class TouchableConstraintLayout extends ConstraintLayout {

    public TouchableConstraintLayout(Context context) {
        this(context, null);
    }

    public TouchableConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchableConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes super.onTouchEvent consume ACTION_DOWN, so this layout goes on
        // receiving the UP or CANCEL that restores the scale.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Starting from the current scale lets a release during the shrink animate back
                // smoothly from wherever the shrink reached.
                ValueAnimator restore = ValueAnimator.ofFloat(getScaleX(), 1);
                restore.addUpdateListener(animation -> {
                    float scale = (float) animation.getAnimatedValue();
                    setScaleX(scale);
                    setScaleY(scale);
                });
                restore.start();
                break;
            case MotionEvent.ACTION_DOWN:
                ValueAnimator shrink = ValueAnimator.ofFloat(getScaleX(), 0.96f);
                shrink.setInterpolator(new AccelerateDecelerateInterpolator());
                shrink.addUpdateListener(animation -> {
                    float scale = (float) animation.getAnimatedValue();
                    setScaleX(scale);
                    setScaleY(scale);
                });
                shrink.start();
                break;
        }
        // Returning the superclass result keeps normal click and long-click handling working.
        return super.onTouchEvent(event);
    }


}
