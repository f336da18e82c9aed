/*
 * Animates the cloudy background: a day or night cloud backdrop overlaid with three large faint
 * circles that sway sideways. initialize rebuilds everything from the current size; it runs once
 * from the constructor at zero size and again when AnimationBase learns the real size. drawFrame
 * paints all circles before stepping each one a pixel along its path, so positions persist from
 * frame to frame.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class CloudyBackground extends AnimationBase {
    public class Bubble {
        public int x;
        public int y;
        public int originX;
        public int radius;
        public int alpha;
        public int speed;
        public int range;
        public boolean drifting;

        public Bubble(int xInit, int yInit, int originXInit, int radiusInit, int alphaInit, int speedInit, int rangeInit, boolean driftingInit) {
            x = xInit;
            y = yInit;
            originX = originXInit;
            radius = radiusInit;
            alpha = alphaInit;
            speed = speedInit;
            range = rangeInit;
            drifting = driftingInit;
        }
    }

    public Paint paint;
    public ArrayList<Bubble> puffs = new ArrayList<>();
    public Bubble currentPuff;
    public Drawable drawable;

    public CloudyBackground(Context context, boolean isDay) {
        super(context, isDay);
        initialize();
    }

    @Override
    public void initialize() {
        // Create paint
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // Create drawable
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_clouds : R.drawable.bg_day_clouds);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create cloud puff params
        paint.setColor(getColor(isNight() ? R.color.cloudy_background_puff_color_night : R.color.cloudy_background_puff_color_day));
        puffs.clear();
        // At width 1080 the three circles center around x = 0, 360 and 720 with sway ranges 90,
        // 180 and 270 px. They hang at y = -432 with a radius of about 720 px and get alpha 10–19
        // by day and by night alike. The earlier clear prevents duplicates when initialize reruns.
        for (int i = 0; i < 3; i++) {
            Bubble puff = new Bubble(
                    (getWidth() / 3) * i,
                    (int) (-(getWidth() / 2.5)),
                    (getWidth() / 3) * i,
                    (int) (getWidth() / 1.5) - randomInt(0, dpToPx(10)),
                    randomInt(10, 20),
                    1,
                    (getWidth() / 12) * (i + 1),
                    true
            );
            puffs.add(puff);
        }
    }

    @Override
    public int getBackgroundColor() {
        return getColor(isNight() ? R.color.cloudy_background_color_night : R.color.cloudy_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_cloudy_night : R.drawable.weather_cloudy_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw cloud puff
        for (int i = 0; i < puffs.size(); i++) {
            currentPuff = puffs.get(i);
            paint.setAlpha(currentPuff.alpha);
            c.drawCircle(currentPuff.x, currentPuff.y, currentPuff.radius, paint);
        }
        // Update cloud puff
        for (int i = 0; i < puffs.size(); i++) {
            currentPuff = puffs.get(i);
            // A circle moves right by speed (1) until x equals originX + range, then left until
            // originX - range, so it swings over 2·range px around its start. For example, the
            // first circle at width 1080 goes 0 → 90 → -90 → 90.
            if (currentPuff.drifting) {
                currentPuff.x = currentPuff.x + currentPuff.speed;
                if (currentPuff.x == (currentPuff.originX + currentPuff.range)) {
                    currentPuff.drifting = false;
                }
            } else {
                currentPuff.x = currentPuff.x - currentPuff.speed;
                if (currentPuff.x == (currentPuff.originX - currentPuff.range)) {
                    currentPuff.drifting = true;
                }
            }
        }
    }
}
