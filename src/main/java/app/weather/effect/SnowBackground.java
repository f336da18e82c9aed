/*
 * Animates snow: a day or night backdrop with 30 thin white streaks and 30 soft gradient flakes
 * falling together. initialize builds the paint, one shared GradientDrawable and both lists from
 * the current size. drawFrame draws the streaks first and the flakes over them, then moves both
 * downward and wraps anything past the bottom edge back above the top.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class SnowBackground extends AnimationBase {
    public class LineDrop {
        public int x;
        public int y;
        public int length;
        public int speed;
        public int alpha;

        public LineDrop(int xInit, int yInit, int lengthInit, int speedInit, int alphaInit) {
            x = xInit;
            y = yInit;
            length = lengthInit;
            speed = speedInit;
            alpha = alphaInit;
        }
    }

    public class GradientFlake {
        public int x;
        public int y;
        public int size;
        public int speed;
        public int alpha;

        public GradientFlake(int xInit, int yInit, int sizeInit, int speedInit, int alphaInit) {
            x = xInit;
            y = yInit;
            size = sizeInit;
            speed = speedInit;
            alpha = alphaInit;
        }
    }

    public Paint paint;
    public ArrayList<LineDrop> drops = new ArrayList<>();
    public LineDrop currentDrop;
    public ArrayList<GradientFlake> flakes = new ArrayList<>();
    public GradientFlake currentFlake;
    public GradientDrawable gradient;
    public Drawable drawable;

    public SnowBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create drawable
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_snows : R.drawable.bg_day_snows);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // Create gradient flake
        gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                Color.WHITE, 16777215});
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        // Create line rain drops
        drops.clear();
        // All streaks fall at the same dpToPx(7) px per frame, with lengths from dpToPx(9) to
        // below dpToPx(12) and alpha 20–99. The list is cleared first so rerunning initialize on a
        // resize doesn't add duplicates.
        for (int i = 0; i < 30; i++) {
            LineDrop drop = new LineDrop(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt(dpToPx(9), dpToPx(12)),
                    dpToPx(7),
                    randomInt(20, 100));
            drops.add(drop);
        }

        // Create gradient flakes
        flakes.clear();
        // Flakes measure dpToPx(15) to below dpToPx(30) across, fall dpToPx(1) to below dpToPx(2)
        // per frame, and have alpha 100–169. At density 3 that is 45–89 px and 3–5 px per frame,
        // much slower than the streaks.
        for (int i = 0; i < 30; i++) {
            GradientFlake flake = new GradientFlake(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt(dpToPx(15), dpToPx(30)),
                    randomInt(dpToPx(1), dpToPx(2)),
                    randomInt(100, 170));
            flakes.add(flake);
        }
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.snow_background_color_night : R.color.snow_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_snow_night : R.drawable.weather_snow_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw line drops
        for (int i = 0; i < drops.size(); i++) {
            currentDrop = drops.get(i);
            paint.setAlpha(currentDrop.alpha);
            c.drawLine(currentDrop.x, currentDrop.y, currentDrop.x, currentDrop.y + currentDrop.length, paint);
        }
        // Draw gradient flakes
        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            // The single gradient is re-bounded for each flake, with a radius of size / 2.2 (about
            // 20 px for a 45-px flake) and that flake's own alpha.
            gradient.setBounds(currentFlake.x, currentFlake.y, currentFlake.x + currentFlake.size, currentFlake.y + currentFlake.size);
            gradient.setGradientRadius(currentFlake.size / 2.2F);
            gradient.setAlpha(currentFlake.alpha);
            gradient.draw(c);
        }
        // Update line drops
        for (int i = 0; i < drops.size(); i++) {
            currentDrop = drops.get(i);
            currentDrop.y += currentDrop.speed;
            if (currentDrop.y > getHeight()) {
                currentDrop.y = -currentDrop.length;
            }
        }
        // Update gradient flakes
        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            currentFlake.y += currentFlake.speed;
            // A flake whose top passes the bottom edge restarts at -size, just above the view, so
            // it drifts back in from the top.
            if (currentFlake.y > getHeight()) {
                currentFlake.y = -currentFlake.size;
            }
        }
    }
}
