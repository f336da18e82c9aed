package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;

import java.util.Random;

/**
 * Base class for weather effect which need to know the size of the view, like
 * sunny, rain, snow, etc.
 */
public abstract class AnimationBase implements DynamicWeatherView.Renderer {

    public int width;
    public int height;
    public Context context;
    public boolean night;

    /**
     * Every caller passes a day flag (true for day), as WeatherUtils and the preview list do.
     */
    public AnimationBase(Context context, boolean isDay) {
        this.context = context;
        this.night = !isDay;
    }

    /**
     * The size must be stored before initialize runs, because every effect lays out its particles
     * from width and height.
     */
    @Override
    public void onSurfaceSized(Context c, int width, int height) {
        this.width = width;
        this.height = height;
        initialize();
    }

    /**
     * Return the color value of this weather effect
     *
     * @return Return a color value
     */
    public abstract int getBackgroundColor();

    /**
     * Return the drawable resource corresponding to a weather condition.
     *
     * @return Return a drawable resource id
     */
    public abstract @DrawableRes
    int getDrawableRes();

    /**
     * A method to initialize the effect. Will be called as soon as the view size
     * is known.
     */
    public abstract void initialize();

    public Context getContext() {
        return context;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public boolean isNight() {
        return night;
    }

    /**
     * This behaves like onSurfaceSized: any resize rebuilds all particles and discards their
     * current positions and alpha.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        initialize();
    }

    /**
     * Return a random value in the specified range
     *
     * @param min Lowest possible value (inclusive)
     * @param max Highest possible value (exclusive)
     * @return An integer between min and max
     */
    public int randomInt(int min, int max) {
        // When max is below min the result is always 1. Equal bounds pass 0 to nextInt, which
        // throws IllegalArgumentException.
        if (max < min) {
            return 1;
        }
        Random r = new Random();
        return min + r.nextInt(max - min);
    }

    /**
     * @param dipValue dp value
     * @return int px value
     */
    public int dpToPx(float dipValue) {
        float displayDensity = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which becomes 28
        // rather than 27.
        return (int) (dipValue * displayDensity + 0.5f);
    }

    /**
     * Clear the canvas before drawing the next frame
     *
     * @param c The canvas where the background is drawn
     */
    public void clearCanvas(Canvas c) {
        // CLEAR mode wipes both color and alpha, so translucent shapes from the previous frame do
        // not build up.
        c.drawColor(0, PorterDuff.Mode.CLEAR);
    }

    public int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }
}
