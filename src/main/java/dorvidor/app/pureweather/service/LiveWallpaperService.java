/*
 * Live wallpaper that draws an animated weather background for the selected city. Each engine
 * registers with EventBus and picks a renderer in updateWeather, from either the city's weather or
 * the chosen wallpaper type. While the wallpaper is visible, a handler loop reposts drawFrame
 * every 5 ms. Surface size and renderer live on the outer service, so every engine it creates
 * shares them.
 */
package dorvidor.app.pureweather.service;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.core.util.Logger;

import weather.app.core.data.cache.CityWeatherCache;
import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;
import app.weather.effect.AnimationBase;

import io.reactivex.disposables.Disposable;

import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.event.SelectedChangedEvent;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperService;
import dorvidor.app.pureweather.model.event.SignToLiveWallpaperSettings;
import dorvidor.app.pureweather.model.event.WallpaperTypeChangedEvent;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveWallpaperService extends WallpaperService {


    @Override
    public Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    public class LiveWallpaperEngine extends Engine {

        public SurfaceHolder holder;
        public boolean visible;
        public Handler handler;

        public long lastFrameTime;
        /**
         * 上次垃圾回收时间戳
         */
        public long lastGcTime = System.currentTimeMillis();
        /**
         * Kept as a single instance so removeCallbacks can match and cancel the pending post.
         */
        public Runnable drawRunnable = this::drawFrame;
        public Canvas canvas;
        public Disposable disposable;

        public CityWeather cityWeather;

        public LiveWallpaperEngine() {
            handler = new Handler();

            // Called only for its side effect of creating the shared cache instance before
            // onCreate reads the selected city.
            CityWeatherCache.getInstance();
        }


        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            EventBus.getDefault().register(this);

            // 设置surface回调

            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // The new size is stored before updateWeather runs, so the rebuilt animation
                    // gets the current surface dimensions.
                    LiveWallpaperService.this.width = width;
                    LiveWallpaperService.this.height = height;
                    // This is the field set in onCreate, or null if no city was selected, in which
                    // case updateWeather does nothing.
                    updateWeather(cityWeather);
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
            // The selected city may be null here; the renderer then stays unset until a
            // SelectedChangedEvent arrives.
            updateWeather(CityWeatherCache.getInstance().getSelectedCity());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(drawRunnable);
            EventBus.getDefault().unregister(this);
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }


        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Starts the draw loop; drawFrame keeps rescheduling itself only while visible is
                // true.
                handler.post(drawRunnable);
            } else {
                handler.removeCallbacks(drawRunnable);

                // 手动回收下内存哦
                Runtime.getRuntime().gc();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSelectedChanged(SelectedChangedEvent event) {
            updateWeather(event.cityWeather);
        }


        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWallpaperTypeChanged(WallpaperTypeChangedEvent event) {
            updateWeather(cityWeather);
        }

        /**
         * 在前台接收到请求同步设置到壁纸界面
         *
         * @param event event
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onSignToLiveWallpaperService(SignToLiveWallpaperService event) {
            // Relays the request to the settings screen over EventBus without adding any data of
            // its own.
            EventBus.getDefault().post(new SignToLiveWallpaperSettings()); // 发送到设置界面
        }

        public final void drawFrame() {
            if (visible) {
                // The canvas is locked and posted even while renderer is null, so the loop keeps
                // running until a renderer is set.
                canvas = holder.lockCanvas();
                if (renderer != null) {
                    renderer.drawFrame(canvas);
                    lastFrameTime = System.currentTimeMillis();


                    // 每5秒做下垃圾回收
                    if (lastFrameTime - lastGcTime > 5000) {
                        // 手动回收下内存哦
                        Runtime.getRuntime().gc();
                        lastGcTime = lastFrameTime;
                    }
                }
                holder.unlockCanvasAndPost(canvas);
                // Clearing pending posts first keeps a single draw callback queued, even if
                // onVisibilityChanged posted another one.
                handler.removeCallbacks(drawRunnable);
                // The next frame comes after a 5 ms delay, which caps the loop at about 200
                // attempts per second.
                handler.postDelayed(drawRunnable, 5);
            }
        }


        public final void updateWeather(CityWeather cityWeather) {
            if (cityWeather == null) {
                return;
            }

            Logger.recordEvent("UPDATE_WALLPAPER"); // 记录事件
            this.cityWeather = cityWeather;
            AnimationBase animation;
            // this.cityWeather is never null here, so only isFollowCurrent decides between the real
            // weather and the user-chosen wallpaper type.
            if (AppSettings.isFollowCurrent() && this.cityWeather != null) {
                animation = WeatherUtils.createWeatherBackground(LiveWallpaperService.this, this.cityWeather.weather.realtime.weatherCode);
            } else {
                animation = WeatherUtils.createWeatherBackground(LiveWallpaperService.this, AppSettings.getSpecType().getValue());
            }
            // Sized with the outer width and height, which stay 0 until surfaceChanged has run
            // once.
            animation.setSize(width, height);
            // Replacing the shared renderer makes the next drawFrame use the new animation.
            renderer = animation;

        }
    }

    public int width;
    public int height;
    public DynamicWeatherView.Renderer renderer;



}
