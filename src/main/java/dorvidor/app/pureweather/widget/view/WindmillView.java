/*
 * Draws a windmill: a two-legged pole from the hub to the bottom edge and three blades 120 degrees
 * apart that spin around the hub. onMeasure fixes the size and calls computeLayout, which derives
 * the hub and a scale unit that onDraw relies on. Each frame advances the angle by 1.3 to the
 * power windLevel and schedules the next frame, so the view animates for as long as it is drawn.
 */
package dorvidor.app.pureweather.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import app.core.util.DensityUtil;

public class WindmillView extends View {
    public int width;
    public int height;
    public float hubX;
    public float hubY;
    public float bladeX;
    public float bladeY;
    public float unit;
    public float controlOffset;
    public float rotation = 0;

    public int windLevel;


    public WindmillView(Context context) {
        this(context, null);
    }

    public WindmillView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindmillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bladePath = new Path();
        bladePaint = new Paint();
        bladePaint.setAntiAlias(true);
        bladePaint.setStrokeWidth(3);
        bladePaint.setColor(Color.WHITE);
        bladePaint.setStyle(Paint.Style.FILL);
    }

    public final void computeLayout() {
        // The hub sits at the horizontal centre and one third of the way down. unit is width / 32;
        // for example, width 320 gives hubX 160, unit 10 and bladeX 180.
        hubX = (float) (width / 2.0);
        hubY = (float) (height / 3.0);
        unit = hubX / 16;
        bladeX = hubX + 2 * unit;
        bladeY = hubY;
        // Bezier control distance that approximates a quarter circle
        controlOffset = unit * 0.55191505f;
    }

    public Path bladePath;
    public Paint bladePaint;

    public final void drawPole(Canvas canvas) {
        // The legs run from the hub to the bottom edge, landing 4 units to each side of the
        // centre.
        canvas.drawLine(hubX, hubY, hubX - 4 * unit, height, bladePaint);
        canvas.drawLine(hubX, hubY, hubX + 4 * unit, height, bladePaint);
    }

    public final void drawBlade(Canvas canvas) {
        // Four cubic segments outline the blade. The first two run from one unit below the blade
        // point out to a tip 10 units along, and back to one unit above. The last two form a
        // rounded end of radius unit around (bladeX, bladeY).
        bladePath.moveTo(bladeX, bladeY + unit);
        bladePath.cubicTo(bladeX + controlOffset, bladeY + unit,
                bladeX + unit * 10, bladeY + controlOffset,
                bladeX + unit * 10, bladeY);

        bladePath.cubicTo(bladeX + unit * 10, bladeY - controlOffset,
                bladeX + controlOffset, bladeY - unit,
                bladeX, bladeY - unit);

        bladePath.cubicTo(bladeX - controlOffset, bladeY - unit,
                bladeX - unit, bladeY - controlOffset,
                bladeX - unit, bladeY);

        bladePath.cubicTo(bladeX - unit, bladeY + controlOffset,
                bladeX - controlOffset, bladeY + unit,
                bladeX, bladeY + unit);

        bladePath.close();
        canvas.drawPath(bladePath, bladePaint);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The pole is drawn before any rotation, so it stays upright.
        drawPole(canvas);

        // Rotations about the hub add up on the canvas, so the three blades are drawn at rotation,
        // rotation + 120 and rotation + 240 degrees.
        canvas.rotate(rotation, hubX, hubY);
        // Clears the outline left from the previous frame before the blades are drawn again.
        bladePath.reset();
        drawBlade(canvas);
        canvas.rotate(120, hubX, hubY);
        drawBlade(canvas);
        canvas.rotate(120, hubX, hubY);
        drawBlade(canvas);
        // Rotation speed grows exponentially with the wind level
        rotation += Math.pow(1.3, windLevel);
        // windLevel 0 adds 1 degree per frame and windLevel 5 adds about 3.71. The next frame is
        // then requested, which keeps the spin going.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) DensityUtil.dpToPx(100.0F);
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
            // With no exact height, it defaults to 1.5 times the width, so width 200 gives 300,
            // capped under AT_MOST.
            height = (int) (width * 1.5);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);

        // Hub, blade origin and unit depend on the measured size, so they are computed again after
        // every measure.
        computeLayout();
    }

    /**
     * No invalidate is needed here, because onDraw already schedules every frame and picks up the
     * new level on the next one.
     */
    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }
}
