/*
 * Dialog for choosing and tuning the home background image, with alpha and blur sliders and pick,
 * confirm and clear actions. pick opens the image picker with request code 51. The activity's
 * results must reach handleActivityResult, which sends a code 51 result to the system crop action
 * (writing home_wallpaper_origin.png) and shows the dialog again on code 52. confirm saves alpha
 * and blur to AppSettings, reloads the cropped original through Glide with an optional blur and
 * writes home_wallpaper.png. It then enables the wallpaper, posts HomeWallpaperSwitchChangedEvent
 * and finishes the activity. clear disables the wallpaper, posts the same event and finishes the
 * activity too.
 */
package dorvidor.app.pureweather.widget.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.core.util.ScreenUtil;
import app.ui.dialog.BaseDialog;
import app.ui.weather.AppSettings;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.event.HomeWallpaperSwitchChangedEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页面背景图片编辑对话框
 */
public class HomeImageDialog extends BaseDialog {
    /**
     * The hosting activity: it supplies the file directory and the Glide context, starts the
     * picker and crop intents, and is finished when clear or confirm completes.
     */
    public Activity activity;

    /**
     * Slider values held here until confirm saves them; each one changes only when the user lets
     * go of its slider.
     */
    public int blurProgress;
    public int alphaProgress;

    @BindView(R.id.alpha)
    public AppCompatSeekBar mAlphaSeekBar;
    @BindView(R.id.blur)
    public AppCompatSeekBar mBlurSeekBar;

    public HomeImageDialog(@NonNull Activity context) {
        super(context);

        activity = context;

        // Not cancellable, so only the dialog's own actions close it; the back key does not.
        setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_home_image;
    }

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.HomeImageDialogAnimation;
    }

    @OnClick(R.id.clear)
    public void clear() {
        dismiss();

        // 设置不使用图片
        AppSettings.setHomeWallpaperEnabled(false);
        EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());

        // The host activity is finished as well, leaving the wallpaper screen.
        activity.finish();
    }

    @OnClick(R.id.confirm)
    public void confirm() {
        // 设置透明度和模糊度
        AppSettings.setHomeWallpaperAlpha(alphaProgress);
        AppSettings.setHomeWallpaperBlur(blurProgress);

        // 从files目录加载裁剪后的原图片
        File imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper_origin.png");
        // Both caches are skipped because the crop is always written under the same file name; a
        // cache could otherwise return an earlier crop instead of the current file.
        RequestBuilder<Bitmap> builder = Glide.with(activity)
                .asBitmap()
                .load(imageFile)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // A blur of 0 skips the transformation. Otherwise the slider value is the blur radius.
        if (blurProgress > 0) {
            // 增加模糊效果
            builder = builder.apply(RequestOptions.bitmapTransform(new BlurTransformation(blurProgress, 3)));
        }

        // 再次写入files目录
        builder.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The file is written before the flag is set and the event is posted, so anything
                // reacting to the event can already read home_wallpaper.png.
                saveBitmap(resource);
                // 开启图片显示
                AppSettings.setHomeWallpaperEnabled(true);
                // 通知观察者
                EventBus.getDefault().post(new HomeWallpaperSwitchChangedEvent());
                Toast.makeText(getContext(), "壁纸设置成功", Toast.LENGTH_SHORT).show();

                dismiss();
                activity.finish();
            }

            // Nothing to release: the bitmap is used only inside onResourceReady.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    @OnClick(R.id.pick)
    public void pick() {
        // The dialog is dismissed here and shown again by handleActivityResult once the crop
        // returns with code 52.
        dismiss();

        Intent photoPicked = new Intent(Intent.ACTION_PICK, null);
        photoPicked.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

        // Request code 51 sends the picked image to the crop step in handleActivityResult.
        activity.startActivityForResult(photoPicked, 51);
    }

    @Override
    public void onContentReady(View dialog) {
        // The fields are seeded along with the sliders, so confirm keeps the saved values if a
        // slider is never touched.
        alphaProgress = AppSettings.getHomeWallpaperAlpha();
        mAlphaSeekBar.setProgress(alphaProgress);
        mAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                alphaProgress = seekBar.getProgress();
            }
        });

        blurProgress = AppSettings.getHomeWallpaperBlur();
        mBlurSeekBar.setProgress(blurProgress);
        mBlurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurProgress = seekBar.getProgress();
            }
        });
    }

    public final void saveBitmap(Bitmap bitmap) {
        // The result goes to a different name than the cropped original, so the unblurred source
        // stays available for a later confirm with another blur.
        File imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
        OutputStream os = null;
        try {
            os = new FileOutputStream(imageFile);
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Request code 51 is a picked image, cropped into home_wallpaper_origin.png. Request code 52 is a
     * finished crop, and the dialog comes back.
     */
    public void handleActivityResult(int requestCode, Intent data) {
        // Request codes other than 51 and 52 are ignored.
        switch (requestCode) {
            case 51:
                Uri uri = data.getData();
                File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper_origin.png");
                startCrop(uri, outputFile);
                break;

            case 52:
                show();
                break;
        }
    }

    public final void startCrop(Uri uri, File outputFile) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");

        // The crop's aspect ratio is the screen size itself, so a 1080 × 2340 screen gives a crop
        // box with the screen's shape.
        int[] screenSize = ScreenUtil.getScreenSize(activity);
        int maxWidth = screenSize[0], maxHeight = screenSize[1];
        intent.putExtra("aspectX", maxWidth);
        intent.putExtra("aspectY", maxHeight);

        // With return-data false and an output Uri, the crop app is asked to write outputFile
        // rather than put a bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("output", Uri.fromFile(outputFile));
        // Code 52 brings control back to handleActivityResult, which shows the dialog again.
        activity.startActivityForResult(intent, 52);
    }

}
