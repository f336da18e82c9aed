/*
 * Follows the home wallpaper setting end to end. The settings screen launches an image picker,
 * then a crop into a fixed file, then a dialog for choosing the cover's opacity. Confirming saves
 * the wallpaper, and MainActivity then shows the image under a cover at that alpha. Clearing from
 * a new settings screen hides it again on the running main screen. Native graphics mode lets
 * bitmaps really be encoded and decoded, so image sizes can be checked.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.module.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeWallpaperTest {

    /**
     * Rebuilt for each test by setUp after reset, so every test starts on a fresh settings screen.
     */
    public SettingsActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    public File picture(String name) {
        // Files live in the app's external pictures directory, where the crop is asked to write
        // and where the saved wallpaper ends up.
        return new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
    }

    @Test
    public void pickedAndCroppedImageBecomesTheMainScreenWallpaper() throws Exception {
        activity.findViewById(R.id.selectHomeWallpaper).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        // No picker runs under Robolectric, so a content Uri is returned by hand; an OK result
        // moves straight on to the crop request.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picture("home_wallpaper_origin.png")), crop.intent.getParcelableExtra("output"));
        // The test writes the crop output itself; a 40 by 80 image makes the width check on the
        // main screen prove that this very file reached it.
        Bitmap cropped = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture("home_wallpaper_origin.png"))) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The alpha dialog appears only after the crop result, with its own window animation
        // style.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.homeImageDialog.isShowing());
        assertEquals(R.style.HomeImageDialogAnimation, activity.homeImageDialog.getWindow().getAttributes().windowAnimations);

        activity.homeImageDialog.mAlphaSeekBar.setProgress(60);
        // alphaProgress is assigned as well, so confirm reads 60 without depending on the seek
        // bar's change listener.
        activity.homeImageDialog.alphaProgress = activity.homeImageDialog.mAlphaSeekBar.getProgress();
        activity.homeImageDialog.findViewById(R.id.confirm).performClick();
        // Saving has not finished when the click returns, so the test waits for the flag before
        // checking the file and the alpha.
        TestSupport.waitFor("wallpaper saved", AppSettings::isHomeWallpaper);
        assertTrue(picture("home_wallpaper.png").length() > 0);
        assertEquals(60, AppSettings.getHomeWallpaperAlpha());
        assertTrue(activity.isFinishing());

        TestSupport.saveCity("101010100", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the single page and its fragment gives MainActivity time to load the saved
        // wallpaper.
        TestSupport.waitFor("weather page", () -> main.pagerAdapter.getItemCount() == 1 && main.getSupportFragmentManager().getFragments().size() == 1);
        assertEquals(View.VISIBLE, main.mBackgroundIv.getVisibility());
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) main.mBackgroundIv.getDrawable()).getBitmap().getWidth());
        // The stored alpha is a percentage: 60 becomes a cover alpha of 60 / 100 = 0.6.
        assertEquals(0.6f, main.mBackgroundCoverView.getAlpha(), 0.001f);

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        again.findViewById(R.id.selectHomeWallpaper).performClick();
        again.homeImageDialog.findViewById(R.id.clear).performClick();
        // The click clears the setting at once, but the running main screen hides its image only
        // after handling the change on the main looper.
        assertFalse(AppSettings.isHomeWallpaper());
        TestSupport.waitFor("wallpaper hidden", () -> main.mBackgroundIv.getVisibility() == View.GONE);
    }

    @Test
    public void aCancelledPickerLeavesEverythingAsItWas() {
        activity.findViewById(R.id.selectHomeWallpaper).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled pick with no data must start no crop, show no dialog and leave the wallpaper
        // setting off.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(activity.homeImageDialog.isShowing());
        assertFalse(AppSettings.isHomeWallpaper());
    }
}
