/*
 * Animates rain: a day or night backdrop with 60 white vertical streaks falling down the view.
 * initialize scatters the streaks over the current size. drawFrame draws each one as a line from
 * its top point down by its length, then moves it down and wraps it back above the top.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class RainBackground extends AnimationBase {
    public class RainDrop {
        public int x;
        public int y;
        public int length;
        public int speed;
        public int alpha;

        public RainDrop(int xInit, int yInit, int lengthInit, int speedInit, int alphaInit) {
            x = xInit;
            y = yInit;
            length = lengthInit;
            speed = speedInit;
            alpha = alphaInit;
        }
    }

    public Paint paint;
    public ArrayList<RainDrop> drops = new ArrayList<>();
    public RainDrop currentDrop;
    public Drawable drawable;

    public RainBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);

        // Create drawable
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_rains : R.drawable.bg_day_rains);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create rain drops
        drops.clear();
        // Each streak gets a length from dpToPx(9) to below dpToPx(15), a speed from dpToPx(5) to
        // below dpToPx(9) px per frame, and an alpha of 20–99. On a density-3 screen that is 27–44
        // px long and 15–26 px per frame.
        for (int i = 0; i < 60; i++) {
            RainDrop drop = new RainDrop(
                    randomInt(1, getWidth()),
                    randomInt(1, getHeight()),
                    randomInt(dpToPx(9), dpToPx(15)),
                    randomInt(dpToPx(5), dpToPx(9)),
                    randomInt(20, 100));
            drops.add(drop);
        }
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.rain_background_color_night : R.color.rain_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_rain_night : R.drawable.weather_rain_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw drops
        for (int i = 0; i < drops.size(); i++) {
            currentDrop = drops.get(i);
            paint.setAlpha(currentDrop.alpha);
            c.drawLine(currentDrop.x, currentDrop.y, currentDrop.x, currentDrop.y + currentDrop.length, paint);
        }
        // Update drops
        for (int i = 0; i < drops.size(); i++) {
            currentDrop = drops.get(i);
            currentDrop.y += currentDrop.speed;
            // Once the top of a streak passes the bottom edge it moves to y = -length, so the
            // whole line starts above the view and slides in.
            if (currentDrop.y > getHeight()) {
                currentDrop.y = -currentDrop.length;
            }
        }
    }
}
