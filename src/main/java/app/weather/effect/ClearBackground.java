/*
 * Animates the clear-sky background: a day or night backdrop drawable with four large translucent
 * circles that sway left and right. initialize builds the paint, backdrop and circles from the
 * current view size. The constructor runs it once while width and height are still zero, and
 * AnimationBase runs it again once the real size is known. drawFrame paints every circle at its
 * current position and then moves each one a pixel, so circle state carries over between frames.
 */
package app.weather.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;

public class ClearBackground extends AnimationBase {
    public class Puff {
        public int x;
        public int y;
        public int originX;
        public int radius;
        public int alpha;
        public int speed;
        public int range;
        public boolean drifting;

        public Puff(int xInit, int yInit, int originXInit, int radiusInit, int alphaInit, int speedInit, int rangeInit, boolean driftingInit) {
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
    public ArrayList<Puff> puffs = new ArrayList<>();
    public Puff currentPuff;
    public Drawable drawable;

    public ClearBackground(Context context, boolean isDay) {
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
        drawable = getContext().getResources().getDrawable(isNight() ? R.drawable.bg_night_clear : R.drawable.bg_day_clear);
        drawable.setBounds(0, 0, getWidth(), getHeight());

        // Create sun puff params
        puffs.clear();
        paint.setColor(getColor(isNight() ? R.color.clear_background_puff_color_night : R.color.clear_background_puff_color_day));
        // At a width of 1080 px, circle i starts at and sways around x = 360·i and sits at y =
        // -432, so only its lower part shows. Its radius is 720 minus up to 10 dp, its sway range
        // is 90·(i+1) px, and its alpha is 20–39 at night and 10–19 by day. The list was cleared
        // just before, so rerunning initialize doesn't stack duplicates.
        for (int i = 0; i < 4; i++) {
            Puff puff = new Puff(
                    (getWidth() / 3) * i,
                    (int) (-(getWidth() / 2.5)),
                    (getWidth() / 3) * i,
                    (int) (getWidth() / 1.5) - randomInt(0, dpToPx(10)),
                    (isNight() ? randomInt(20, 40) : randomInt(10, 20)),
                    1,
                    (getWidth() / 12) * (i + 1),
                    true
            );
            puffs.add(puff);
        }
    }

    @Override
    public int getBackgroundColor() {
        return ContextCompat.getColor(getContext(),
                isNight() ? R.color.clear_background_color_night : R.color.clear_background_color_day);
    }

    @Override
    public int getDrawableRes() {
        return isNight() ? R.drawable.weather_clear_night : R.drawable.weather_clear_day;
    }

    @Override
    public void drawFrame(Canvas c) {
        clearCanvas(c);
        drawable.draw(c);
        // Draw sun puff
        for (int i = 0; i < puffs.size(); i++) {
            currentPuff = puffs.get(i);
            paint.setAlpha(currentPuff.alpha);
            c.drawCircle(currentPuff.x, currentPuff.y, currentPuff.radius, paint);
        }
        // Update sun puff
        for (int i = 0; i < puffs.size(); i++) {
            currentPuff = puffs.get(i);
            // Each circle moves right by speed until x equals originX + range, then left until
            // originX - range, then reverses again. With speed 1 every integer is visited, so the
            // equality tests are hit whenever range is positive. For i = 1 at width 1080 the path
            // is 360 → 540 → 180 → 540.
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
