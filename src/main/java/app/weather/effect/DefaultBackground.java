/*
 * Draws the fallback weather background, whose content depends on the night flag fixed at
 * construction. At night, initialize builds four concentric circles whose alpha pulses, and
 * drawDots paints them at the top-left corner. By day it builds a radial gradient and 120 dots,
 * and drawStars twinkles them by stepping alpha between 0 and 255. drawFrame dispatches on the
 * same flag, so each branch touches only the objects its own initialize branch created.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import app.core.util.DensityUtil;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

/**
 * Default effect: pulsing circles at night, twinkling gradient dots by day.
 */
public class DefaultBackground extends AnimationBase {
    public class PulseCircle {
        public int radius;
        public float baseAlpha;
        public float alpha;
        public float range;
        public float speed;
        public boolean rising;

        /**
         * alphaInit serves as both the starting alpha and the base value the pulse swings around.
         */
        public PulseCircle(int radiusInit, int baseRadiusInit, float alphaInit, float speedInit, float rangeInit, boolean growingInit) {
            radius = radiusInit;
            baseAlpha = alphaInit;
            alpha = alphaInit;
            speed = speedInit;
            range = rangeInit;
            rising = growingInit;
        }
    }

    public class Star {
        public int x;
        public int y;
        public int size;
        public int speed;
        public int alpha;
        public boolean rising;

        public Star(int xInit, int yInit, int sizeInit, int speedInit, int alphaInit, boolean risingInit) {
            x = xInit;
            y = yInit;
            size = sizeInit;
            speed = speedInit;
            alpha = alphaInit;
            rising = risingInit;
        }
    }

    public Paint paint;
    public ArrayList<PulseCircle> dots = new ArrayList<>();
    public PulseCircle currentDot;
    public ArrayList<Star> stars = new ArrayList<>();
    public Star currentStar;
    public GradientDrawable gradient;
    public Drawable drawable;

    public DefaultBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getContext().getResources().getColor(R.color.default_background_text_color));
        paint.setStyle(Paint.Style.FILL);
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_default : R.drawable.bg_day_default);
        if (isNight()) {
            // Create pulse circle
            createDots();
        } else {
            // Create white light gradient & star
            gradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{
                    Color.WHITE, 16777215});
            gradient.setShape(GradientDrawable.OVAL);
            gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            createStars();
        }
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    /**
     * Unlike drawStars, this steps each circle's alpha before drawing it. Circles are drawn from
     * smallest to largest at (0,0), so each larger, fainter circle is painted over the smaller
     * ones.
     */
    public final void drawDots(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        for (int i = 0; i < dots.size(); i++) {
            currentDot = dots.get(i);

            // Update pulsing function
            if (currentDot.rising) {
                currentDot.alpha = currentDot.alpha + currentDot.speed;
                // Alpha is clamped at baseAlpha ± range and the direction flips there. For
                // example, the first circle (base 32, range 8, speed 0.2) rises from 32 to 40 in
                // about 40 frames, then falls to 24 and climbs back.
                if (currentDot.alpha >= (currentDot.baseAlpha + currentDot.range)) {
                    currentDot.alpha = currentDot.baseAlpha + currentDot.range;
                    currentDot.rising = false;
                }
            } else {
                currentDot.alpha = currentDot.alpha - currentDot.speed;
                if (currentDot.alpha <= currentDot.baseAlpha - currentDot.range) {
                    currentDot.alpha = currentDot.baseAlpha - currentDot.range;
                    currentDot.rising = true;
                }
            }

            // Draw
            paint.setAlpha((int) currentDot.alpha);
            // The float alpha was truncated to int just above, so an alpha of 39.8 draws as 39.
            c.drawCircle(0, 0, currentDot.radius, paint);
        }
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(getContext(),
                isNight() ? R.color.status_bar_default_background_night : R.color.status_bar_default_background_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_default_light_night : R.drawable.weather_default_light_day;
    }

    public final void createDots() {
        dots.clear();
        // For i = 1..4 the radius is i/5 of the width (216, 432, 648 and 864 px at width 1080),
        // and the base alpha is 40 - 8i (32, 24, 16, 8). With a range of 8, the faintest circle
        // swings between 0 and 16.
        for (int i = 1; i <= 4; i++) {
            PulseCircle dot = new PulseCircle(
                    (int) ((getWidth() * (i / 5.00))),
                    (int) ((getWidth() * (i / 5.00))),
                    40 - i * 8, 0.2F, 8,
                    true);
            dots.add(dot);
        }
    }

    public final void createStars() {
        stars.clear();
        // Each dot gets a random position and a size from DensityUtil.dpToPx(6) up to below
        // DensityUtil.dpToPx(10). Starting alphas of 1–199 stagger the twinkle, while all dots
        // rise at 3 per frame.
        for (int i = 0; i < 120; i++) {
            Star star = new Star(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt((int) DensityUtil.dpToPx(6.0F), (int) DensityUtil.dpToPx(10.0F)),
                    3,
                    randomInt(1, 200),
                    true);
            stars.add(star);
        }
    }

    public final void drawStars(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw stars
        for (int i = 0; i < stars.size(); i++) {
            currentStar = stars.get(i);
            // One shared GradientDrawable is reused for every dot by resetting its bounds, radius
            // and alpha before each draw. The gradient radius is size / 3.8, so a 38-px dot gets a
            // 10-px radius.
            gradient.setBounds(currentStar.x, currentStar.y,
                    currentStar.x + currentStar.size, currentStar.y + currentStar.size);
            gradient.setGradientRadius(currentStar.size / 3.8F);
            gradient.setAlpha(currentStar.alpha);
            gradient.draw(c);
        }
        // Update stars
        for (int i = 0; i < stars.size(); i++) {
            currentStar = stars.get(i);

            if (currentStar.rising) {
                currentStar.alpha = currentStar.alpha + currentStar.speed;
                // Alpha climbs by 3 until it reaches or passes 255, is clamped there, then falls
                // by 3 to 0 and climbs again. A dot starting at 100 peaks after 52 frames.
                if (currentStar.alpha >= 255) {
                    currentStar.alpha = 255;
                    currentStar.rising = false;
                }
            } else {
                currentStar.alpha = currentStar.alpha - currentStar.speed;
                if (currentStar.alpha <= 0) {
                    currentStar.alpha = 0;
                    currentStar.rising = true;
                }
            }
        }
    }

    @Override
    public void drawFrame(Canvas c) {
        if (isNight()) {
            drawDots(c);
        } else {
            drawStars(c);
        }
    }
}
