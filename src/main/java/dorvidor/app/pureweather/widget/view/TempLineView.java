/*
 * Draws two temperature lines, one for daily lows and one for daily highs, with a dot and a degree
 * label at each point. setForecastDataList copies tempMin and tempMax from each Forecast into
 * arrays sized to the list and computes the points, and onMeasure records width and height and
 * computes them again. The shared count, temperature arrays and position arrays are read by
 * computePoints and onDraw. Because positions depend on both the size and the data, computePoints
 * runs after either changes, and refresh reruns it and redraws.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.core.util.DensityUtil;

import dorvidor.app.pureweather.model.Forecast;

import java.util.List;

public class TempLineView extends View {

    public int width;
    public int height;

    public float dotRadius;
    public float padding;
    public float labelGap;
    public float labelTextSize;

    public int count = 0;
    public List<Forecast> forecastDataList;
    public int[] lowTemps;
    public int[] highTemps;

    public float[] xPositions;
    public float[] highTempYs;
    public float[] lowTempYs;

    public Paint linePaint = new Paint();
    public Paint dotPaint = new Paint();
    public Paint labelPaint;


    public TempLineView(Context context) {
        this(context, null);
    }

    public TempLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TempLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotRadius = DensityUtil.dpToPx(3.0F);
        padding = DensityUtil.dpToPx(30.0F);
        labelGap = DensityUtil.dpToPx(7.0F);
        labelTextSize = DensityUtil.dpToPx(12.0F);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1.0F));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        Typeface assetFont = Typeface.createFromAsset(getContext().getAssets(), "font/melody.ttf");
        Typeface typeface = Typeface.create(assetFont, Typeface.NORMAL);
        labelPaint.setTypeface(typeface);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Before setForecastDataList runs, count is 0 and the arrays are null, so returning here
        // keeps the draw code from reading them.
        if (count == 0) return;
        drawTempLine(canvas, xPositions, lowTempYs, 0);
        drawTempLine(canvas, xPositions, highTempYs, 1);
    }

    public final void drawTempLine(Canvas canvas, float[] xPositions, float[] yPositions, int flag) {
        // Each segment joins point i to point i + 1, so n points give n - 1 segments and the loop
        // stops one short of count.
        for (int i = 0; i < count - 1; i++) {
            canvas.drawLine(xPositions[i], yPositions[i], xPositions[i + 1], yPositions[i + 1], linePaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xPositions[i], yPositions[i], dotRadius, dotPaint);
        }
        // Labels for both highs and lows are drawn here, whichever yPositions array was passed in.
        drawTempLabels(canvas, 1);
        drawTempLabels(canvas, 0);
    }

    public final void drawTempLabels(Canvas canvas, int highOrLow) {
        if (highOrLow == 1) {
            for (int i = 0; i < count; i++) {
                // The high label's baseline sits labelGap plus dotRadius above the dot, so the
                // text rests above the point.
                canvas.drawText(highTemps[i] + "°", xPositions[i], highTempYs[i] - labelGap - dotRadius, labelPaint);
            }
        } else if (highOrLow == 0) {
            for (int i = 0; i < count; i++) {
                // The text baseline is its bottom edge, so adding labelTextSize below the gap puts
                // the whole low label under the dot instead of overlapping it.
                canvas.drawText(lowTemps[i] + "°", xPositions[i], lowTempYs[i] + labelGap + labelTextSize, labelPaint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        width = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the parent's size as given. Otherwise the result of
        // DensityUtil.dpToPx(200) is used, capped by the parent's size under AT_MOST, and kept as
        // is under UNSPECIFIED.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) DensityUtil.dpToPx(200.0F);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }


        height = 0;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) DensityUtil.dpToPx(200.0F);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
        // Positions depend on width and height, so they are computed again after every measure.
        computePoints();
    }


    public final void computePoints() {
        if (count == 0) return;
        float usableWidth = width - padding * 2;
        for (int i = 0; i < count; i++) {
            // Points are spread evenly from padding to width - padding; for example, width 400,
            // padding 30 and count 5 give a step of 340 / 4 = 85 and x values 30, 115, 200, 285
            // and 370.
            xPositions[i] = padding + i * usableWidth / (count - 1);
        }

        // min covers both arrays, so both lines share one vertical scale.
        int min = lowTemps[0];
        for (int temp : lowTemps) if (temp < min) min = temp;
        for (int temp : highTemps) if (temp < min) min = temp;

        // max starts from lowTemps[0] and is raised by any larger value in highTemps.
        int max = lowTemps[0];
        for (int temp : highTemps) if (temp > max) max = temp;
        for (int temp : highTemps) if (temp > max) max = temp;
        int tempRange = max - min;

        float usableHeight = (height - padding * 2);

        for (int i = 0; i < count; i++) {
            // Screen y grows downward, so min maps to height - padding and max maps to padding.
            // For example, height 300, padding 30, min 10 and max 30 give a usable height of 240,
            // and a temperature of 20 lands at 300 - 30 - 10 * 240 / 20 = 150.
            lowTempYs[i] = height - padding - (lowTemps[i] - min) * usableHeight / tempRange;
        }
        for (int i = 0; i < count; i++) {
            highTempYs[i] = height - padding - (highTemps[i] - min) * usableHeight / tempRange;
        }
    }

    /**
     * Use this after setHighTempList or setLowTempList, which only store the array, so that
     * positions are recomputed and the view is redrawn.
     */
    public void refresh() {
        computePoints();
        invalidate();
    }

    /**
     * Replaces all arrays with new ones of the list's size. If this runs before the first measure,
     * width and height are still 0, and the points are computed again in onMeasure.
     */
    public void setForecastDataList(List<Forecast> forecastDataList) {
        this.forecastDataList = forecastDataList;
        count = this.forecastDataList.size();
        xPositions = new float[count];
        lowTempYs = new float[count];
        highTempYs = new float[count];
        lowTemps = new int[count];
        highTemps = new int[count];

        for (int i = 0; i < count; i++) {
            lowTemps[i] = this.forecastDataList.get(i).tempMin;
        }
        for (int i = 0; i < count; i++) {
            highTemps[i] = this.forecastDataList.get(i).tempMax;
        }
        computePoints();
    }

    /**
     * The compute and draw loops read count entries from this array, so it must hold at least
     * count values.
     */
    public void setHighTempList(int[] highTemps) {
        this.highTemps = highTemps;
    }

    public void setLowTempList(int[] lowTemps) {
        this.lowTemps = lowTemps;
    }
}
