/*
 * Starts system activities from app code: sharing a rendered view, opening links, settings pages
 * and the live-wallpaper preview. Every launcher except shareViewAsImage goes through
 * startActivity, which adds the new-task flag for non-Activity contexts. It also turns a missing
 * handler into a false result instead of an exception. shareViewAsImage renders the view, writes
 * the PNG to cache, and only then builds a FileProvider URI and the share chooser.
 */
package app.core.util;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class IntentUtil {

    /**
     * Draws the view into a PNG under the cache folder dirName and offers it to the system share
     * sheet through the FileProvider of the given authority. A view without a parent is laid out
     * at the screen width first.
     */
    public static void shareViewAsImage(Activity activity, View view, String dirName, String fileName, String authority) {
        // A detached view has never been measured and has zero size, so it is measured and laid
        // out here before drawing.
        if (view.getParent() == null) {
            int width = ScreenUtil.getScreenSize(activity)[0];
            // The width is fixed to the screen width and the height is unspecified, so the content
            // decides its own height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap throws for a zero dimension, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File(activity.getCacheDir(), dirName);
        File file = new File(dir, fileName);
        // The folder must exist before the stream opens. The result of mkdirs is ignored because
        // it is false when the folder already exists.
        dir.mkdirs();
        // Try-with-resources closes the file before the URI is handed out, so the receiver reads
        // complete data.
        try (OutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            Logger.log("share image not written: " + e);
            // If the write fails, nothing is shared and the caller is not told.
            return;
        }
        // The authority must match a declared FileProvider whose paths cover this cache folder, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, authority, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void openUrl(Context context, String url) {
        // The boolean result is dropped, so a URL with no handling app silently does nothing.
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openAppDetailsSettings(Context context) {
        return startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static boolean openLocationSettings(Context context) {
        return startActivity(context, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Opens the system live-wallpaper preview of the given wallpaper service.
     */
    public static boolean openLiveWallpaperPicker(Context context, Class<?> service) {
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, service));
        return startActivity(context, intent);
    }

    /**
     * False when no activity can handle the intent.
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise the platform throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
