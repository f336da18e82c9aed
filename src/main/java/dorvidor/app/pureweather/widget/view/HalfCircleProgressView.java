/*
 * Draws an animated half-circle gauge: a faint upper semicircle as the track, a progress arc over
 * it whose sweep follows currentValue / maxValue, and the current number centred near the bottom.
 * onMeasure fixes width and height and then calls updateLayout, which derives the arc rectangle
 * and stroke widths from them, so onDraw relies on a measure pass having run. setValue resets the
 * count to 0 and sets a target. Each onDraw then raises currentValue by 5 and schedules another
 * frame, so the number and arc count up to the target.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

import app.core.util.DensityUtil;

/**
 * 半圆形的圆弧动画
 */
public class HalfCircleProgressView extends View {
    /**
     * 底色
     */
    public int defaultFirstColor = Color.WHITE;
    /**
     * Track colour, a semi-transparent white in #AARRGGBB form, used by secondPaint until
     * setSecondColor replaces it.
     */
    public int defaultSecondColor = Color.parseColor("#4FFFFFFF");

    /**
     * Measured size in pixels, set by onMeasure and read by updateLayout and onDraw.
     */
    public int width, height;
    /**
     * 画笔
     */
    public Paint firstPaint, secondPaint, textPaint;
    /**
     * 文字边界
     */
    public Rect textBounds;

    /**
     * 进度上限
     */
    public int targetValue = 0;
    /**
     * 进度最大值
     */
    public float maxValue = 0;

    /**
     * 当前值
     */
    public int currentValue = 0;
    /**
     * 当前角度
     */
    public float currentAngle = 0;
    /**
     * 绘制圆弧的边界
     */
    public RectF arcBounds;

    public HalfCircleProgressView(Context context) {
        this(context, null);
    }

    public final void updateLayout() {
        // Only the top half of this rectangle is drawn, because every arc starts at 180° and
        // sweeps at most 180°, so its height is about twice the view's usable height. Example:
        // width 300, height 155, at a density where 7.5 dp is 15 px, gives left 30, top 15.5,
        // right 270 and bottom (155 − 15) · 2 · 0.9 = 252.
        arcBounds = new RectF(width * 0.1f, height * 0.1f, width * 0.9f, (height - DensityUtil.dpToPx(7.5f)) * 2 * 0.9f);

        // Both strokes are 7% of the width, with round caps so the arc ends are rounded.
        firstPaint.setStrokeWidth(width * 0.07f);
        firstPaint.setStrokeCap(Paint.Cap.ROUND);
        secondPaint.setStrokeWidth(width * 0.07f);
        secondPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void refresh() {
        // This only schedules a redraw; it does not restart the count-up, which setValue does.
        invalidate();
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        firstPaint = new Paint();
        firstPaint.setStyle(Paint.Style.STROKE);
        firstPaint.setAntiAlias(true);
        firstPaint.setColor(defaultFirstColor);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(DensityUtil.dpToPx(16f));
        textPaint.setColor(Color.WHITE);

        secondPaint = new Paint();
        secondPaint.setStyle(Paint.Style.STROKE);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(defaultSecondColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The track is a full 180° sweep starting at 180°, the left end, which with Android's
        // clockwise angles covers the upper half.
        canvas.drawArc(arcBounds, 180, 180, false, secondPaint);
        // Example: currentValue 50 and maxValue 200 give 45°. A value above maxValue gives more
        // than 180°, and the else branch caps the drawn arc at a full half circle.
        currentAngle = currentValue / maxValue * 180f;
        if (currentAngle <= 180) {
            canvas.drawArc(arcBounds, 180, currentAngle, false, firstPaint);
        } else {//超过180°导致规格化后大于最大值
            canvas.drawArc(arcBounds, 180, 180, false, firstPaint);
        }

        //文字居中
        String text = String.valueOf(currentValue);
        textBounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // x centres the text using integer pixel math, and the baseline sits half a text height
        // above the bottom edge, inside the open side of the arc.
        canvas.drawText(text, 0, text.length(), width / 2 - textBounds.width() / 2, height - textBounds.height() / 2, textPaint);
        // Count-up step: each frame adds 5, caps the result at targetValue and asks for the next
        // frame; once the target is reached, no more frames are scheduled. Example: target 12
        // shows 0, 5, 10, then 12.
        if (currentValue < targetValue) {
            currentValue += 5;
            if (currentValue > targetValue) {
                currentValue = targetValue;
            }
            ViewCompat.postInvalidateOnAnimation(this);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        width = 0;
        height = 0;
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the view prefers 100 dp, limited by the parent's size under
            // AT_MOST.
            int desiredWidth = (int) DensityUtil.dpToPx(100);
            if (widthMode == View.MeasureSpec.AT_MOST) {
                width = Math.min(desiredWidth, widthSize);
            } else {
                width = desiredWidth;
            }
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // The default height is half the width plus 5 dp, room for a semicircle of that width
            // plus a margin. Example: width 200 px at a density where 5 dp is 10 px gives 100 + 10
            // = 110.
            int desiredHeight = (int) (width / 2 + DensityUtil.dpToPx(5));

            if (heightMode == View.MeasureSpec.AT_MOST) {
                height = Math.min(desiredHeight, heightSize);
            } else {
                height = desiredHeight;
            }
        }
        setMeasuredDimension(width, height);
        // Arc bounds and stroke widths depend on the size just chosen, so they are rebuilt on
        // every measure.
        updateLayout();
    }

    /**
     * 设置第一部分颜色
     *
     * @param firstColor 颜色
     */
    public void setFirstColor(@ColorInt int firstColor) {
        // Colour of the progress arc, used from the next draw.
        firstPaint.setColor(firstColor);
    }

    /**
     * 设置第一部分终点，整个圆环的终点
     *
     * @param maxValue 终点值
     */
    public void setMaxValue(float maxValue) {
        // The value that maps to a full 180° sweep; the new value applies from the next draw.
        this.maxValue = maxValue;
    }

    /**
     * 设置第二部分颜色
     *
     * @param secondColor 颜色
     */
    public void setSecondColor(@ColorInt int secondColor) {
        secondPaint.setColor(secondColor);
    }

    /**
     * 设置第一部分终点值，即当前值
     *
     * @param value 要达到的值
     */
    public void setValue(int value) {
        // Negative values become 0, so the count-up never aims below its starting value.
        if (value < 0) {
            value = 0;
        }
        targetValue = value;
        // Resetting to 0 makes every setValue replay the count-up from the start. Nothing here
        // triggers a redraw, so the animation begins at the next draw, for instance after
        // refresh().
        currentValue = 0;
    }
}
