/*
 * Draws an hourly temperature line chart: one dot per Hour joined by straight lines, the
 * temperature above each dot, and the time and a weather icon along the bottom. setHourDataList
 * copies the temperatures and sizes the coordinate arrays. computePoints, run from onMeasure and
 * refresh, turns the temperatures into positions for the current view size, and onDraw draws from
 * those arrays. count must match the lengths of temperatures, xPositions, yPositions and hourList;
 * a count of 0 skips both computing and drawing.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.core.util.DensityUtil;

import app.ui.weather.WeatherUtils;

import dorvidor.app.pureweather.model.Hour;

import java.util.ArrayList;
import java.util.List;

/**
 * 温度折线图
 */
public class HourWeatherView extends View {
    /**
     * 绘图区域的边距
     */
    public float sidePadding;

    /**
     * Vertical space between the top of a dot and the baseline of its temperature label.
     */
    public float labelGap;
    /**
     * 数据点圆半径
     */
    public float dotRadius;
    /**
     * 曲线画笔
     */
    public Paint linePaint;
    /**
     * 文字画笔
     */
    public Paint textPaint;

    /**
     * 温度数组
     */
    public int[] temperatures;
    /**
     * 每个温度点的x、y坐标
     */
    public float[] xPositions, yPositions;
    /**
     * 温度个数
     */
    public int count;

    /**
     * Measured size, set in onMeasure and read by computePoints and drawTimesAndIcons.
     */
    public int viewWidth, viewHeight;
    /**
     * 数据文字大小
     */
    public float textSize;
    public List<Hour> hourList = new ArrayList<>();

    public HourWeatherView(Context context) {
        this(context, null);
    }

    public void refresh() {
        // Positions are recomputed first because the data may have changed since the last measure.
        computePoints();
        invalidate();
    }

    public HourWeatherView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourWeatherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dotRadius = DensityUtil.dpToPx(3);
        sidePadding = DensityUtil.dpToPx(30);
        labelGap = DensityUtil.dpToPx(7);
        textSize = DensityUtil.dpToPx(12);

        initPaints();
    }

    public final void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // drawLine uses the stroke width whatever the style is, so segments come out 1 dp thick.
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The font asset is loaded once per view construction; Typeface.createFromAsset throws if
        // the asset cannot be found.
        Typeface typefaceFromAsset = Typeface.createFromAsset(getContext().getAssets(), "font/melody.ttf");
        Typeface font = Typeface.create(typefaceFromAsset, Typeface.NORMAL);
        textPaint.setTypeface(font);
        textPaint.setFilterBitmap(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count != 0) {
            drawCurve(canvas, xPositions, yPositions);
        }
    }

    public final void drawCurve(Canvas canvas, float[] xPositions, float[] yPositions) {
        // Draws count − 1 segments, each joining a point to the next one.
        for (int i = 0; i < count - 1; i++) {
            canvas.drawLine(xPositions[i], yPositions[i], xPositions[i + 1], yPositions[i + 1], linePaint);
        }

        // 数据点
        Paint fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xPositions[i], yPositions[i], dotRadius, fillPaint);
        }

        drawTemperatures(canvas);
        drawTimesAndIcons(canvas);
    }

    public final void drawTemperatures(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // The label is centred on the point's x because textPaint uses centre alignment, and
            // its baseline sits labelGap above the top of the dot.
            canvas.drawText(String.valueOf(temperatures[i]) + "°", xPositions[i],
                    yPositions[i] - labelGap - dotRadius, textPaint);
        }
    }

    public final void drawTimesAndIcons(Canvas canvas) {
        for (int i = 0; i < count; i++) {
            // 小时文字
            canvas.drawText(hourList.get(i).time, xPositions[i], (float) (viewHeight - textSize * 3.4), textPaint);

            // and weather pic
            Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), WeatherUtils.getIconResByCode(hourList.get(i).weatherCode));
            canvas.drawBitmap(originalBitmap, null, new Rect((int) (xPositions[i] - DensityUtil.dpToPx(14)),
                    (int) (viewHeight - DensityUtil.dpToPx(28)), (int) (xPositions[i] + DensityUtil.dpToPx(14)), viewHeight), textPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        viewWidth = 0;
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else {
            // The default width allows 65 dp per hour, so it depends on count at measure time.
            int desiredWidth = (int) DensityUtil.dpToPx(count * 65);
            if (widthMode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(desiredWidth, widthSize);
            } else {
                viewWidth = desiredWidth;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        viewHeight = 0;
        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else {
            // The default height is 200 dp.
            int desiredHeight = (int) DensityUtil.dpToPx(200);
            if (heightMode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(desiredHeight, heightSize);
            } else {
                viewHeight = desiredHeight;
            }
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // Positions depend on the size just measured, so they are recomputed on every measure.
        computePoints();
    }

    /**
     * 计算每一个点的坐标
     */
    public final void computePoints() {
        if (count == 0) {
            return;
        }

        // Points are spread evenly across the width, leaving sidePadding on each side. Example:
        // width 600, padding 60 and count 5 give xWidth 480 and x = 60, 180, 300, 420, 540.
        float xWidth = viewWidth - sidePadding * 2;
        for (int i = 0; i < count; i++) {
            // 只有一个点时放在起始位置，避免除以零
            xPositions[i] = count > 1 ? sidePadding + (xWidth * i) / (count - 1) : sidePadding;
        }

        int minTemperature = temperatures[0];
        for (int temperature : temperatures) {
            if (temperature < minTemperature) {
                minTemperature = temperature;
            }
        }
        int maxTemperature = temperatures[0];
        for (int temperature : temperatures) {
            if (temperature > maxTemperature) {
                maxTemperature = temperature;
            }
        }

        // The temperature range is mapped onto viewHeight − 4·sidePadding. The lowest temperature
        // sits 3·sidePadding above the bottom, which leaves one sidePadding at the top. Example:
        // height 400, padding 60 and temperatures from 10 to 20 give yHeight 160, so 10 → y 220,
        // 15 → 140 and 20 → 60.
        int yRange = maxTemperature - minTemperature;
        float yHeight = viewHeight - 4 * sidePadding;
        for (int i = 0; i < count; i++) {
            // 温度全部相同时放在最低温度的位置，避免除以零
            float offset = yRange == 0 ? 0 : ((temperatures[i] - minTemperature) * yHeight) / yRange;
            yPositions[i] = viewHeight - (3 * sidePadding) - offset;
        }
    }

    /**
     * 设置温度数据
     *
     * @param hourDataList 天气列表
     */
    public void setHourDataList(List<Hour> hourDataList) {
        // The list is kept by reference because drawTimesAndIcons reads it again. A null list
        // gives count 0 and empty arrays.
        this.hourList = hourDataList;
        if (this.hourList == null) {
            count = 0;
        } else {
            count = this.hourList.size();
            // A layout is requested only while viewWidth is still 0, such as before the first
            // measure. After that, the earlier width is kept even when count changes.
            if (viewWidth == 0) {
                requestLayout();
            }
        }
        // The arrays are reallocated for the new count. Positions stay 0 until computePoints runs,
        // through refresh or the next measure.
        temperatures = new int[count];

        xPositions = new float[count];
        yPositions = new float[count];

        for (int i = 0; i < count; i++) {
            temperatures[i] = this.hourList.get(i).temp;
        }

    }
}
