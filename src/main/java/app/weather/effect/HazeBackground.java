/*
 * Animates the haze background: a day or night backdrop with two large white circles whose radii
 * slowly breathe, one centered on the top-left corner and one on the bottom-right. initialize
 * builds both circles from the current width. drawFrame draws them by list indexes 0 and 1, so
 * both entries must exist, and then changes every radius by 1 px per frame.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class HazeBackground extends AnimationBase {
    public Paint paint;

    public class Glow {
        public int radius;
        public int baseRadius;
        public int alpha;
        public int range;
        public boolean growing;

        public Glow(int radiusInit, int baseRadiusInit, int alphaInit, int rangeInit, boolean growingInit) {
            radius = radiusInit;
            baseRadius = baseRadiusInit;
            alpha = alphaInit;
            range = rangeInit;
            growing = growingInit;
        }
    }

    public ArrayList<Glow> glows = new ArrayList<>();
    public Glow currentGlow;
    public Drawable drawable;

    public HazeBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        // Create drawable
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_haze : R.drawable.bg_day_haze);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create glow
        glows.clear();
        // Both glows start at a radius equal to the width, keep that value as their lower bound,
        // and grow by up to width/12 at a fixed alpha of 30. At width 1080 the radius runs 1080 →
        // 1170 → 1080, a 180-frame cycle.
        Glow glow1 = new Glow(
                getWidth() * 1,
                getWidth() * 1,
                30,
                (int) (getWidth() * (1.0 / 12)),
                true);
        glows.add(glow1);
        Glow glow2 = new Glow(
                getWidth() * 1,
                getWidth() * 1,
                30,
                (int) (getWidth() * (1.0 / 12)),
                true);
        glows.add(glow2);
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.haze_background_color_night : R.color.haze_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_haze_night : R.drawable.weather_haze_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);

        // Draw glow 1
        currentGlow = glows.get(0);
        paint.setAlpha(currentGlow.alpha);
        c.drawCircle(0, 0, currentGlow.radius, paint);
        // Draw glow 2
        currentGlow = glows.get(1);
        paint.setAlpha(currentGlow.alpha);
        c.drawCircle(getWidth(), getHeight(), currentGlow.radius, paint);

        // Update glows
        for (int i = 0; i < glows.size(); i++) {
            currentGlow = glows.get(i);
            // The radius grows 1 px per frame until it equals baseRadius + range, then shrinks
            // until it equals baseRadius. Both glows share identical parameters, so they pulse in
            // step.
            if (currentGlow.growing) {
                currentGlow.radius += 1;
                if (currentGlow.radius == currentGlow.baseRadius + currentGlow.range) {
                    currentGlow.growing = false;
                }
            } else {
                currentGlow.radius -= 1;
                if (currentGlow.radius == currentGlow.baseRadius) {
                    currentGlow.growing = true;
                }
            }
        }
    }
}
