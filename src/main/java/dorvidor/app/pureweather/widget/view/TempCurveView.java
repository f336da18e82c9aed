/*
 * Plots two smooth curves, one through each day's low temperature and one through each day's high,
 * with a degree label above each high point and below each low point. setForecastDataList copies
 * tempMin and tempMax into arrays, and computeLayout maps them to pixel positions; computeLayout
 * runs again on every measure because the positions depend on the view's size. onDraw passes each
 * series to computeSplines, which fits cubic splines separately to the x and y values, and then
 * approximates each segment with short straight lines. points, xValues, yValues and curvePath are
 * working state reused on every draw.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.core.util.DensityUtil;

import app.core.curve.CubicSegment;

import dorvidor.app.pureweather.model.Forecast;

import java.util.LinkedList;
import java.util.List;

//温度曲线
public class TempCurveView extends View {
    public int viewWidth;
    public int viewHeight;
    public List<Forecast> forecastList;
    public int pointCount = 0;
    public float strokeWidth;
    public Paint curvePaint;
    /**
     * Created at declaration so initPaints can configure it.
     */
    public Paint labelPaint = new Paint();
    public Path curvePath;
    public List<Point> points;
    public int[] minTemps;
    public int[] maxTemps;
    public int[] minTempY;
    public int[] maxTempY;
    public int[] xPositions;
    public float highLabelOffset;
    public float padding;
    public float lowLabelOffset;
    public float labelTextSize;

    //中间过程x,y中转数据
    public List<Integer> xValues;
    public List<Integer> yValues;

    public TempCurveView(Context context) {
        this(context, null);
        initPaints();
    }

    public TempCurveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints();
    }

    public TempCurveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        strokeWidth = 3;
        highLabelOffset = DensityUtil.dpToPx(4);
        padding = DensityUtil.dpToPx(30);
        lowLabelOffset = DensityUtil.dpToPx(7);
        labelTextSize = DensityUtil.dpToPx(12);
    }

    public final void initPaints() {
        curvePaint = new Paint();
        curvePath = new Path();
        points = new LinkedList<>();
        xValues = new LinkedList<>();
        yValues = new LinkedList<>();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Loads a font bundled in the app's assets; Typeface.createFromAsset throws a runtime
        // exception if the file cannot be read.
        Typeface assetFont = Typeface.createFromAsset(getContext().getAssets(), "font/melody.ttf");
        Typeface typeface = Typeface.create(assetFont,Typeface.NORMAL);
        labelPaint.setTypeface(typeface);
    }

    public void refresh() {
        computeLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        curvePaint.setAntiAlias(true);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(strokeWidth);
        // Nothing is drawn until forecast data has been set.
        if (pointCount == 0) return;
        curvePath.reset();
        //最低气温
        for (int i = 0; i < pointCount; i++) {
            // Points come from arrays filled by computeLayout, so they reflect the size at the
            // last measure or data update.
            points.add(new Point(xPositions[i], minTempY[i]));
        }
        drawCurve(canvas);
        points.clear();
        //最高气温
        for (int i = 0; i < pointCount; i++) {
            points.add(new Point(xPositions[i], maxTempY[i]));
        }
        drawCurve(canvas);
        points.clear();
        // Labels are drawn after both curves, so the text sits on top of the lines.
        drawLabels(canvas, 1);
        drawLabels(canvas, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode;
        int size;
        mode = MeasureSpec.getMode(widthMeasureSpec);
        size = MeasureSpec.getSize(widthMeasureSpec);
        viewWidth = 0;
        if (mode == MeasureSpec.EXACTLY) {
            viewWidth = size;
        } else {
            viewWidth = (int) DensityUtil.dpToPx(200);
            if (mode == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(viewWidth, size);
            }
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        viewHeight = 0;
        if (mode == MeasureSpec.EXACTLY) {
            viewHeight = size;
        } else {
            viewHeight = (int) DensityUtil.dpToPx(200);
            if (mode == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight, size);
            }
        }
        setMeasuredDimension(viewWidth, viewHeight);
        // Pixel positions depend on viewWidth and viewHeight, so they are recomputed whenever the
        // size is measured.
        computeLayout();
    }

    public void setForecastDataList(List<Forecast> forecastDataList) {
        this.forecastList = forecastDataList;
        // A null list throws here; an empty list leaves pointCount 0, which onDraw and
        // computeLayout treat as no data.
        pointCount = this.forecastList.size();
        xPositions = new int[pointCount];
        minTempY = new int[pointCount];
        maxTempY = new int[pointCount];
        minTemps = new int[pointCount];
        maxTemps = new int[pointCount];
        for (int i = 0; i < pointCount; i++) {
            minTemps[i] = this.forecastList.get(i).tempMin;
        }
        for (int i = 0; i < pointCount; i++) {
            maxTemps[i] = this.forecastList.get(i).tempMax;
        }
        // If this runs before the first measure, viewWidth and viewHeight are still 0, and the
        // next onMeasure recomputes the positions.
        computeLayout();
    }

    public final void drawCurve(Canvas canvas) {
        curvePaint.setColor(Color.WHITE);
        xValues.clear();
        yValues.clear();
        for (int i = 0; i < points.size(); i++) {
            xValues.add(points.get(i).x);
            yValues.add(points.get(i).y);
        }
        //计算对应x,y目标曲线（三次方贝塞尔多线段）不但要保证越过点和曲线经过点 而且 要保证临界线段的一阶导数相同
        List<CubicSegment> xSegments = computeSplines(xValues);
        List<CubicSegment> ySegments = computeSplines(yValues);
        //移动到初始匹配坐标点
        curvePath.moveTo(xSegments.get(0).evaluate(0), ySegments.get(0).evaluate(0));
        //每段用30个点逼近曲线
        for (int i = 0; i < xSegments.size(); i++) {
            // Each segment becomes 30 line pieces, for t = 1/30 to 1; 6 points give 5 segments and
            // 150 lineTo calls.
            for (int j = 1; j <= 30; j++) {
                float t = j / 30.0f;
                curvePath.lineTo(xSegments.get(i).evaluate(t), ySegments.get(i).evaluate(t));
            }

        }
        canvas.drawPath(curvePath, curvePaint);
    }

    /**
     * 0 绘制低温
     * 1 绘制高温
     *
     * @param canvas
     */
    public final void drawLabels(Canvas canvas, int highOrLow) {
        if (highOrLow == 1) {
            for (int i = 0; i < pointCount; i++) {
                // High labels sit lowLabelOffset + highLabelOffset (11dp) above their point, and
                // low labels sit lowLabelOffset plus the text size below theirs.
                canvas.drawText(maxTemps[i] + "°", xPositions[i], maxTempY[i] - lowLabelOffset - highLabelOffset, labelPaint);
            }
        } else if (highOrLow == 0) {
            for (int i = 0; i < pointCount; i++) {
                canvas.drawText(minTemps[i] + "°", xPositions[i], minTempY[i] + lowLabelOffset + labelTextSize, labelPaint);
            }
        }
    }

    public final List<CubicSegment> computeSplines(List<Integer> values) {
        // n + 1 values give n segments, so n must be at least 1.
        int n = values.size() - 1; // 分段的个数
        // 三对角方程组的系数及节点切线向量
        float m[] = new float[n + 1];
        float k[] = new float[n + 1];
        float Z[] = new float[n + 1];
        // 平滑系数 默认选择 0.5
        final float alpha = 0.5f;
        // Forward elimination for a tridiagonal system of node slopes: the end rows are 2·Z0 + Z1
        // and Z(n-1) + 2·Zn, and the inner rows are Z(i-1) + 4·Zi + Z(i+1), each set equal to 3
        // times a difference; m holds the reciprocal pivots, with m[0] = 1/2 for the first row.
        m[0] = alpha;
        for (int i = 1; i < n; i++) {
            m[i] = 1 / (4 - m[i - 1]);
        }
        m[n] = 1 / (2 - m[n - 1]);

        // 第一个点
        k[0] = alpha * (values.get(1) - values.get(0)) * 3;
        // Example for values 0, 3, 0 (n = 2): m = 0.5, 0.2857, 0.5833, and k = 4.5, -1.2857, -4.5.
        for (int i = 1; i < n; i++) {
            k[i] = ((values.get(i + 1) - values.get(i - 1)) * 3 - k[i - 1]) * m[i];
        }
        // 最后一个点
        k[n] = (3 * (values.get(n) - values.get(n - 1)) - k[n - 1]) * m[n];

        // Back substitution; the example gives slopes Z = 4.5, 0, -4.5, flat at the peak and
        // symmetric.
        Z[n] = k[n];
        for (int i = n - 1; i >= 0; i--) {
            Z[i] = k[i] - m[i] * Z[i + 1];
        }
        List<CubicSegment> segments = new LinkedList<>();
        for (int i = 0; i < n; i++) {
            // The coefficients add up to values[i + 1], so each segment runs from value i at t = 0
            // to value i + 1 at t = 1; in the example, segment 0 is 0 + 4.5t + 0t² - 1.5t³, which
            // is 3 at t = 1.
            CubicSegment segment = new CubicSegment(values.get(i),
                    Z[i], // 当前Q的切线向量
                    3 * (values.get(i + 1) - values.get(i)) - 2 * Z[i] - Z[i + 1], // 二次项系数
                    2 * (values.get(i) - values.get(i + 1)) + Z[i] + Z[i + 1] // 三次项系数
            );
            segments.add(segment);
        }
        return segments;
    }

    public final void computeLayout() {
        // Called before any data is set, there are no arrays to fill, so it returns.
        if (pointCount == 0) return;
        points.clear();
        //按画布宽度比例平分像素位置
        float contentWidth = viewWidth - padding * 2;
        for (int i = 0; i < pointCount; i++) {
            // x positions are spread evenly between the paddings; for example, width 400, padding
            // 60 and 5 points give 60, 130, 200, 270 and 340.
            xPositions[i] = (int) (padding + i * contentWidth / (pointCount - 1));
        }
        //找出温度最低值
        int lowestTemp = minTemps[0];
        for (int minTemp : minTemps) {
            if (minTemp < lowestTemp) {
                lowestTemp = minTemp;
            }
        }
        for (int maxTemp : maxTemps) {
            if (maxTemp < lowestTemp) {
                lowestTemp = maxTemp;
            }
        }
        //找出温度最高值
        int highestTemp = minTemps[0];
        for (int maxTemp : maxTemps) {
            if (maxTemp > highestTemp) {
                highestTemp = maxTemp;
            }
        }
        for (int maxTemp : maxTemps) {
            if (maxTemp > highestTemp) {
                highestTemp = maxTemp;
            }
        }
        //最高 最低温差
        int minMaxTempDelta = highestTemp - lowestTemp;
        //可用画布高度
        float contentHeight = viewHeight - padding * 2;
        // y maps lowestTemp to viewHeight - padding and highestTemp to padding; for example,
        // height 400, padding 60, a range of 10 to 20 and a temperature of 15 give 400 - 60 - 5 *
        // 280 / 10 = 200.
        for (int i = 0; i < pointCount; i++) {
            //每个y坐标点 计算 向上 画布高度 - 底部padding - (当前点温度 - 最低温度)按比例换算的像素
            minTempY[i] = (int) (viewHeight - padding - (minTemps[i] - lowestTemp) * contentHeight / minMaxTempDelta);
        }
        for (int i = 0; i < pointCount; i++) {
            // Highs use the same mapping, so both curves are plotted against one temperature axis.
            maxTempY[i] = (int) (viewHeight - padding - (maxTemps[i] - lowestTemp) * contentHeight / minMaxTempDelta);
        }
    }
}
