/*
 * Draws a row of faint dots with one bright dot that slides between them as a ViewPager2 scrolls,
 * and can fade the whole view in while the user drags and out once the pager settles.
 * attachToPager registers pageListener, whose scroll callback stores the page index and fraction
 * and redraws, so onDraw can place the bright dot at a fractional dot index. Scroll-state changes
 * drive animateFade, and both animators read and write the shared alpha field, so a fade that is
 * cut short continues from the opacity on screen. setCount resizes the view and starts a fade-out.
 */
package dorvidor.app.pureweather.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import app.core.util.DensityUtil;

//自定义滑动指示器
public class IndicatorView extends View {

    public Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int radius;
    public int spacing;
    public int padding;
    public int count = 1;
    /**
     * Holds the count from the last layout request, so setCount only calls requestLayout when the
     * number of dots really changes.
     */
    public int lastCount = count; //记录变化
    public int position = 0;
    public float offset = 0;
    /**
     * Current opacity from 0 to 1; each new fade animator starts from this value, so reversing
     * halfway through a fade does not jump.
     */
    public float alpha = 1;
    public boolean autoFade = true;
    public ValueAnimator fadeInAnimator;
    public ValueAnimator fadeOutAnimator;

    public ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int
                positionOffsetPixels) {
            // position is the page on the left and positionOffset the 0..1 fraction toward the
            // next page; together they give a fractional dot index.
            IndicatorView.this.position = position;
            IndicatorView.this.offset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (autoFade) {
                animateFade(state);
            }
        }
    };

    public IndicatorView(Context context) {
        super(context);
        initialize(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public final void initialize(Context context) {
        // Spacing and padding are derived from the radius, so the whole indicator scales from this
        // one 2dp value.
        radius = (int) DensityUtil.dpToPx(2);
        spacing = radius * 4;
        padding = radius * 2;
        inactivePaint.setColor(Color.WHITE);
        inactivePaint.setAlpha(100);
        activePaint.setColor(Color.WHITE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; for example, radius 5, spacing 20, padding 10 and count 3
        // give 20*2 + 10*3 + 10*2 = 90 px wide.
        int w = spacing * (count - 1) + radius * 2 * count + padding * 2;
        int h = radius * 2 + padding;
        setMeasuredDimension(w, h);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int startX = padding + radius;
        // Centre-to-centre step between dots: the gap plus one diameter.
        int spacingRadius = spacing + radius * 2;
        int cy = getHeight() / 2;
        //非活动绘制
        for (int i = 0; i < count; i++) {
            int cx = startX + i * spacingRadius;
            canvas.drawCircle(cx, cy, radius, inactivePaint);
        }
        //活动绘制
        float cx = startX + position * spacingRadius + offset * spacingRadius;
        // The bright dot's x is interpolated between dots; with startX 15, step 30, position 1 and
        // offset 0.5 it lands at 60, halfway between the dots at 45 and 75.
        canvas.drawCircle(cx, cy, radius, activePaint);
    }

    public void setCount(int count) {
        this.count = count;
        if (lastCount != this.count) { //大小改变了 才需要请求重新布局
            requestLayout();
            lastCount = this.count;
        }
        // Resetting alpha to 1 makes the fade-out scheduled below hold and fade for its full 2000
        // ms.
        alpha = 1;
        if (autoFade) {
            scheduleFadeOut(0);
        }
    }

    public boolean isAttached() {
        return pager != null;
    }

    public ViewPager2 pager;

    public void attachToPager(@NonNull ViewPager2 pager, boolean autoFade) {
        // A second attach is ignored while a pager is held; detach first to switch pagers.
        if (isAttached()) return;
        this.pager = pager;
        this.autoFade = autoFade;
        this.pager.registerOnPageChangeCallback(pageListener);
    }

    /**
     * Unregisters from the pager passed in, not from the stored field, and clears the field so
     * attachToPager works again.
     */
    public void detachFromPager(@NonNull ViewPager2 pager) {
        pager.unregisterOnPageChangeCallback(pageListener);
        this.pager = null;
    }

    public final void animateFade(int state) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            if (fadeOutAnimator != null && fadeOutAnimator.isStarted()) {
                fadeOutAnimator.cancel();
            }
            fadeInAnimator = ValueAnimator.ofFloat(alpha, 1);
            // Duration scales with the distance still to go: from alpha 0.4 it runs (1 - 0.4) *
            // 500 = 300 ms, and from 1 it is 0 ms.
            fadeInAnimator.setDuration((long) ((1 - alpha) * 500));
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alpha = (float) animation.getAnimatedValue();
                    setAlpha(alpha);
                }
            });
            fadeInAnimator.start();
        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (fadeInAnimator != null && fadeInAnimator.isStarted()) {
                fadeInAnimator.cancel();
            }
            // The repeated start value keeps the current opacity for roughly the first half of the
            // run before dropping to 0; from alpha 1 the run lasts 2000 ms.
            fadeOutAnimator = ValueAnimator.ofFloat(alpha, alpha, 0);
            fadeOutAnimator.setDuration((long) (alpha * 2000));
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alpha = (float) animation.getAnimatedValue();
                    setAlpha(alpha);
                }
            });
            fadeOutAnimator.start();
        }
    }

    public final void scheduleFadeOut(long delay) {
        // The fade is posted to the view's message queue, so even a delay of 0 runs it on a later
        // pass rather than inside setCount.
        postDelayed(() -> animateFade(ViewPager2.SCROLL_STATE_IDLE), delay);
    }
}
