/*
 * Draws a falling-rain effect over a day or night background. initialize loads the background and
 * builds 30 randomly placed drops; each drawFrame call first paints every drop and then moves them
 * all down. One GradientDrawable is re-bounded and redrawn for each drop, so its look at any
 * moment comes from whatever drawFrame set just before that draw.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class RainDropAnimation extends AnimationBase {
    public Drawable backgroundDrawable;
    /**
     * Single drawable reused for every drop; drawFrame overwrites its bounds, radius and alpha
     * before each draw.
     */
    public GradientDrawable dropGradient;
    /**
     * Per-drop state in pixels: x and y are the top-left corner of a square of side size, speed is
     * the downward step per frame, and alpha is the opacity handed to setAlpha.
     */
    public class Drop {
        public int x, y;
        public int size;
        public int speed;
        public int alpha;
        public Drop(int x, int y, int size, int speed, int alpha) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.speed = speed;
            this.alpha = alpha;
        }
    }
    /**
     * Scratch reference set by both loops in drawFrame; nothing depends on its value between
     * frames.
     */
    public Drop currentDrop;
    public ArrayList<Drop> drops = new ArrayList<>();

    public RainDropAnimation(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        backgroundDrawable =
                getContext().getResources().getDrawable(isNight()? R.drawable.bg_weather_rain_night : R.drawable.bg_weather_rain_day);
        backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());

        // Radial fill from opaque white at the centre to white with zero alpha at the radius, so
        // each drop fades out toward its edge.
        dropGradient = new GradientDrawable(GradientDrawable.Orientation.BL_TR,
                new int[] {0xffffffff, 0xffffff});
        dropGradient.setShape(GradientDrawable.OVAL);
        dropGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);

        // Clearing first keeps the list at exactly 30 drops if initialize runs more than once.
        drops.clear();
        for (int i = 0; i < 30; i++) {
            Drop drop = new Drop(randomInt(1, getWidth()),
                randomInt(1, getHeight()),
                randomInt(dpToPx(15.0f), dpToPx(30.0f)),
                randomInt(dpToPx(1.0f), dpToPx(2.0f)),
                randomInt(100, 170));
            drops.add(drop);
        }
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.water_background_start_night : R.color.water_background_start_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.water_drop_bubble_night : R.drawable.water_drop_bubble_day;
    }

    @Override
    public void drawFrame(Canvas canvas) {
        clearCanvas(canvas);
        // Painted after the clear and before the drops, so the drops sit on top of the background.
        backgroundDrawable.draw(canvas);

        for(int i=0; i<drops.size(); i++) {
            currentDrop = drops.get(i);
            dropGradient.setBounds(currentDrop.x,
                                   currentDrop.y,
                                   currentDrop.x + currentDrop.size,
                                   currentDrop.y + currentDrop.size);
            // The radius is a little under half the box width. A 22 px drop gets radius 10 against
            // a half-width of 11, so the fade ends just inside the oval.
            dropGradient.setGradientRadius(currentDrop.size/2.2f);
            dropGradient.setAlpha(currentDrop.alpha);
            dropGradient.draw(canvas);
        }

        // Move drops down and wrap them back above the top edge
        for(int i=0; i<drops.size(); i++) {
            currentDrop = drops.get(i);
            // Drops are drawn at their old position and moved afterwards, so each move becomes
            // visible on the next frame.
            currentDrop.y += currentDrop.speed;
            // Setting y to minus the size restarts the drop fully above the top edge, in the same
            // x column. With height 1000, size 40 and speed 3, y goes 999, then 1002, then -40.
            if(currentDrop.y > getHeight()) currentDrop.y = -currentDrop.size;
        }
    }
}
