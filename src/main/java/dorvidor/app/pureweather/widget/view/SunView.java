/*
 * Draws the sun's path for the day as a half circle: a dashed arc, a ring for the sun placed by
 * the time of day, a translucent fill under the swept part, and sunrise and sunset labels.
 * setTimes turns "HH:mm" strings into targetProgress on a 0..maxDuration (500) scale. onMeasure
 * sizes the view and rebuilds arcBounds. Each onDraw advances the sun and arc counters a step and
 * requests another frame until both reach their ends, so the animation runs through repeated
 * redraws with no animator; reset rewinds it.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.core.util.DensityUtil;

import java.util.Calendar;

//进度页面日出日落
public class SunView extends View {
    public String sunriseTime, sunsetTime;
    // 左 日出 右 日落 文字
    public Paint sunriseTextPaint, sunsetTextPaint;
    // 文字的padding值
    public float textPadding;
    // view宽度
    public int viewWidth;
    // view高度
    public int viewHeight;
    // 绘制的圆弧所包裹的矩形区域（正方形）
    public RectF arcBounds;
    // 虚线圆弧
    public Paint arcPaint;
    // 太阳圆点
    public Paint sunPaint;
    // 圆弧动画的最大进度
    public float maxDuration = 500;
    // 扫过区域的填充色
    public Paint fillPaint;
    // 太阳当前进度
    public float sunProgress = 0;
    // 圆点圆弧半径
    public float sunRadius = 0;
    /**
     * Counter on the same 0..maxDuration scale that drives how much of the dashed arc is drawn; it
     * grows by 7 per frame.
     */
    public int animatedDuration = 0;
    // 太阳所在的角度
    public float sweepAngle = 0;
    // 虚线圆弧扫过的角度
    public float arcAngle = 0;
    // 动画最终目的
    public float targetProgress;

    public SunView(Context context) {
        this(context, null);
    }

    public SunView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    public final void initPaints(Context context) {

        // 空心虚线画笔
        arcPaint = new Paint();
        // 设置为空心
        arcPaint.setStyle(Paint.Style.STROKE);
        // Dash and gap are both 8dp long.
        float intervals[] = new float[]{DensityUtil.dpToPx(8), DensityUtil.dpToPx(8)};

        // 第二个参数是偏移量，第一个参数是间隔值
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 1);
        arcPaint.setPathEffect(dashPathEffect);
        arcPaint.setStrokeWidth(DensityUtil.dpToPx(1));
        arcPaint.setAntiAlias(true);
        arcPaint.setColor(Color.WHITE);
        //半透明填充画笔
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#33FFFFFF"));
        fillPaint.setStrokeWidth(0);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        //太阳画笔
        sunPaint = new Paint();
        sunPaint.setStyle(Paint.Style.STROKE);
        sunPaint.setStrokeWidth(DensityUtil.dpToPx(1));
        sunPaint.setAntiAlias(true);
        sunRadius = DensityUtil.dpToPx(10);
        sunPaint.setColor(Color.WHITE);

        //文字画笔
        sunriseTextPaint = new Paint();
        sunriseTextPaint.setAntiAlias(true);
        sunriseTextPaint.setTextSize(DensityUtil.dpToPx(12));
        sunriseTextPaint.setColor(Color.WHITE);
        sunriseTextPaint.setTextAlign(Paint.Align.LEFT);

        sunsetTextPaint = new Paint();
        sunsetTextPaint.setAntiAlias(true);
        sunsetTextPaint.setTextSize(DensityUtil.dpToPx(12));
        sunsetTextPaint.setColor(Color.WHITE);
        sunsetTextPaint.setTextAlign(Paint.Align.RIGHT);

        textPadding = DensityUtil.dpToPx(5);
    }

    public void setTimes(String sunrise, String sunset) {
        // Only a non-empty pair makes the view visible; otherwise both times become "00:00" and
        // visibility is left as it is.
        if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
            sunriseTime = sunrise;
            sunsetTime = sunset;
            setVisibility(VISIBLE);
        } else {
            sunriseTime = "00:00";
            sunsetTime = "00:00";
        }
        // Each string must contain ':' with integer parts on both sides, or the indexing or
        // parseInt below throws.
        String[] sunriseParts = sunriseTime.split(":");
        String[] sunsetParts = sunsetTime.split(":");
        long sunriseMs = parseTimeMillis(sunriseParts[0], sunriseParts[1]);
        long sunsetMs = parseTimeMillis(sunsetParts[0], sunsetParts[1]);
        long currentTimeMs = Calendar.getInstance().getTimeInMillis();
        if (currentTimeMs > sunriseMs && currentTimeMs < sunsetMs) {
            // 日出日落之间
            float totalDayDuration = sunsetMs - sunriseMs;
            float passedDuration = currentTimeMs - sunriseMs;
            // Example: sunrise 06:00, sunset 18:00, now 09:00 gives 3h / 12h * 500 = 125, which
            // onDraw turns into 45 degrees.
            targetProgress = passedDuration / totalDayDuration * 500;
        } else if (currentTimeMs < sunriseMs) {
            // 日出之前
            targetProgress = 0;
        } else if (currentTimeMs > sunsetMs) {
            // 日落之后
            targetProgress = 500;
        } else {
            // Reached only when the current time equals sunriseMs or sunsetMs to the millisecond.
            targetProgress = 0;
        }

    }

    public final long parseTimeMillis(String hourString, String minuteString) {
        // Today's date is kept and only hour and minute are replaced, so both times and the
        // current time are compared within the same calendar day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourString));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minuteString));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // 根据总时间计算圆弧扫过的角度
        arcAngle = animatedDuration / maxDuration * 180;

        // 绘制虚线圆弧
        canvas.drawArc(arcBounds, 180, arcAngle, false, arcPaint);

        //绘制上下文本
        canvas.drawText("日出 " + sunriseTime, arcBounds.left + textPadding * 4, viewHeight - textPadding, sunriseTextPaint);
        // The sunrise text is left-aligned and the sunset text right-aligned, each inset by four
        // paddings from the arc's edges, with the baseline one padding above the bottom.
        canvas.drawText("日落 " + sunsetTime, arcBounds.right - textPadding * 4, viewHeight - textPadding, sunsetTextPaint);

        //计算太阳圆点位置，按正常的速度的角度 扫过
        sweepAngle = sunProgress / maxDuration * 180;
        // The angle is clamped to a half turn; for example, sunProgress 125 of 500 gives 45
        // degrees.
        if (sweepAngle > 180) {
            sweepAngle = 180;
        }
        //绘制圆点
        if (sweepAngle == 0) {
            //刚开始，绘制在左边圆弧点
            canvas.drawCircle(arcBounds.left, viewHeight, sunRadius, sunPaint);
        } else {
            // The sun's height above the line y = viewHeight, which matches the arc's centre 0.5 *
            // viewWidth when the height is half the width, as onMeasure defaults.
            float sinHeight = (float) (Math.sin(Math.toRadians(sweepAngle)) * (arcBounds.width() / 2));
            //水平方向的偏移
            float cosWidth = (float) (sinHeight / Math.tan(Math.toRadians(sweepAngle)));
            // cosWidth works out to r·cos θ, the offset from the centre: left below 90 degrees,
            // right above. With width 100, r is 40; at 30 degrees the sun is 20 up and 34.6 left
            // of centre. viewWidth/2 is the arc's centre x because arcBounds spans 10% to 90% of
            // the width.
            canvas.drawCircle(viewWidth / 2 - cosWidth, viewHeight - sinHeight, sunRadius, sunPaint);
        }
        //绘制扫过区域
        canvas.drawArc(arcBounds, 180 - sweepAngle, sweepAngle * 2, false, fillPaint);

        //到了目标值才停止动画
        if (sunProgress < targetProgress || arcAngle < 180.0) {
            // The sun moves 6 units and the arc 7 units per frame, each clamped to its end; a
            // target of 125 takes 21 frames, while the full arc takes 72 (500 / 7 rounded up).
            sunProgress += 6;
            if (sunProgress > targetProgress) {
                sunProgress = targetProgress;
            }
            animatedDuration += 7;
            if (animatedDuration > maxDuration) {
                animatedDuration = (int) maxDuration;
            }
            // Schedules the next onDraw on the next animation frame; once both counters finish,
            // drawing stops until reset.
            ViewCompat.postInvalidateOnAnimation(SunView.this);
        }


    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode;
        int size;

        viewWidth = 0;
        mode = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewWidth = size;
        } else {
            // When the width is not exact it defaults to 100dp, capped by an AT_MOST limit, and
            // the height below defaults to half the width so the half circle fits.
            viewWidth = (int) DensityUtil.dpToPx(100);
            if (mode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(viewWidth, size);
            }
        }

        viewHeight = 0;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            viewHeight = size;
        } else {
            viewHeight = viewWidth / 2;
            if (mode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight, size);
            }
        }
        setMeasuredDimension(viewWidth, viewHeight);

        // The bounds are rebuilt on every measure so they follow the final width; onDraw reads
        // arcBounds, so it relies on a measure having run first.
        updateBounds();
    }

    public final void updateBounds() {
        // A square from 10% to 90% of the width on both axes, so the radius is 0.4 * viewWidth and
        // the centre is (0.5w, 0.5w); the height does not affect it.
        arcBounds = new RectF(viewWidth * 0.1f, viewWidth * 0.1f, viewWidth * 0.9f, viewWidth * 0.9f);
    }


    public void reset() {
        animatedDuration = 0;
        sunProgress = 0;
        // Rewinds both counters and restarts the frame loop toward the current targetProgress;
        // postInvalidate may be called from any thread.
        postInvalidate();
    }
}
