/*
 * Runs the app under Robolectric with native graphics on a fixed 411x891dp xxhdpi screen. It waits
 * until MainActivity has exactly one city page and a finished layout, then draws the window's
 * decor view into a bitmap, saves it as PNG and prints every visible text.
 */
package dorvidor.app.pureweather;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dorvidor.app.pureweather.module.main.MainActivity;

/**
 * The README's start command: Robolectric creates App, then starts the launcher activity, with the
 * weather server stand-in running and the app pointed at it. The device is in Beijing with the
 * location permission granted, so the app locates its first city. Writes target/screenshot.png and
 * prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.reset();
        TestSupport.locateDeviceAt(39.9, 116.4);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both counts must be 1: the adapter has to know the city, and the fragment manager has to
        // hold the page's fragment.
        TestSupport.waitFor("the located city's weather", () -> activity.pagerAdapter.getItemCount() == 1
                && activity.getSupportFragmentManager().getFragments().size() == 1);
        View screen = activity.getWindow().getDecorView();
        // Drawing waits until no layout is pending, so the decor view has its final size.
        TestSupport.waitFor("layout", () -> !screen.isLayoutRequested());
        // createBitmap throws for a width or height of 0, which the layout wait above prevents.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value of 100 does not change it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        printTexts(screen);
    }

    public static void printTexts(View view) {
        // A hidden view returns before its children, so nothing under an invisible or gone parent
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts print depth-first in child order; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
