/*
 * Animates the extreme-weather background: a day or night backdrop with 120 soft radial-gradient
 * dots drifting rightward. initialize picks the gradient colors by the night flag and scatters the
 * dots over the current size. drawFrame draws every dot with one shared GradientDrawable, then
 * advances each one and wraps it back past the left edge.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class ExtremeBackground extends AnimationBase {
    public class Flake {
        public int x;
        public int y;
        public int size;
        public int speed;
        public int alpha;

        public Flake(int xInit, int yInit, int sizeInit, int speedInit, int alphaInit) {
            x = xInit;
            y = yInit;
            size = sizeInit;
            speed = speedInit;
            alpha = alphaInit;
        }
    }

    public ArrayList<Flake> flakes = new ArrayList<>();
    public Flake currentFlake;
    public GradientDrawable gradient;
    public Drawable drawable;

    public ExtremeBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create gradient
        gradient = isNight() ? new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{-1999853977, 869049959}) :
                new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{1440004671, 584366655});
        gradient.setShape(GradientDrawable.OVAL);
        gradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        // Create drawable
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_extreme : R.drawable.bg_day_extreme);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create flakes
        flakes.clear();
        // Sizes run from dpToPx(3) up to below dpToPx(6), and alpha is 180–254. Speed is 1 or 2 px
        // per frame because randomInt excludes its upper bound. While width and height are still 0
        // during the constructor call, randomInt's max < min guard returns 1 for the positions.
        for (int i = 0; i < 120; i++) {
            Flake flake = new Flake(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt(dpToPx(3), dpToPx(6)),
                    randomInt(1, 3),
                    randomInt(180, 255));
            flakes.add(flake);
        }
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.extreme_background_color_night : R.color.extreme_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_extreme_night : R.drawable.weather_extreme_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw flake
        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            // The shared gradient is re-bounded for each dot, and its radius of size / 2.2 gives a
            // 12-px dot a radius of about 5.5 px.
            gradient.setBounds(currentFlake.x, currentFlake.y,
                    currentFlake.x + currentFlake.size, currentFlake.y + currentFlake.size);
            gradient.setGradientRadius(currentFlake.size / 2.2F);
            gradient.setAlpha(currentFlake.alpha);
            gradient.draw(c);
        }
        // Update flakes
        for (int i = 0; i < flakes.size(); i++) {
            currentFlake = flakes.get(i);
            currentFlake.x += currentFlake.speed;
            // Once x passes the right edge, the dot restarts at -size, fully off-screen to the
            // left, so it slides back into view.
            if (currentFlake.x > getWidth()) {
                currentFlake.x = -currentFlake.size;
            }
        }
    }
}
