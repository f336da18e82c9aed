/*
 * Hosts the weather home screen: a pager with one WeatherFragment per city, shown over an animated
 * weather background and an optional user wallpaper. The activity is the view half of
 * MainContract; the presenter owns the city list, and the pager adapter reads that list through
 * presenter.getCityWeathers() on every call, so the presenter must exist before initViews builds
 * the adapter. The presenter drives the screen back through the interface methods (page count,
 * current page, title, weather type and dialogs), while page selections, menu actions and location
 * results flow forward to it. Location is requested at start-up, and a delayed signature check
 * ends the process if it fails.
 */
package dorvidor.app.pureweather.module.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.velrimex.app.widget.PureTopBar;
import com.velrimex.app.widget.dialog.PureAlertDialog;
import com.velrimex.app.widget.dialog.PureListMenuDialog;
import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.app.widget.model.ChoiceMenuItem;
import com.velrimex.app.widget.model.ListMenuItem;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Forecast;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.BaseActivity;
import dorvidor.app.pureweather.module.CityListActivity;
import dorvidor.app.pureweather.module.InfoActivity;
import dorvidor.app.pureweather.module.SettingsActivity;
import dorvidor.app.pureweather.support.SecurityManager;
import dorvidor.app.pureweather.support.locate.ALocationClientImpl;
import dorvidor.app.pureweather.widget.dynamic.DynamicWeatherView;
import dorvidor.app.pureweather.widget.view.IndicatorView;

import app.core.util.DateUtil;
import app.core.util.IntentUtil;
import app.core.util.Logger;
import shared.kit.app.core.common.util.statusbar.StatusBarUtil;

import app.weather.effect.AnimationBase;
import app.weather.effect.ClearBackground;
import app.weather.effect.CloudyBackground;
import app.weather.effect.DefaultBackground;
import app.weather.effect.ExtremeBackground;
import app.weather.effect.HazeBackground;
import app.weather.effect.RainBackground;
import app.weather.effect.RainDropAnimation;
import app.weather.effect.SnowBackground;
import app.ui.weather.AppSettings;
import app.ui.weather.ScanDownloadCard;
import app.ui.weather.WeatherUtils;
import app.theme.ThemeStyle;
import app.location.LocationProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 天气主页
 */
public class MainActivity extends BaseActivity implements MainContract.View {

    public MainContract.Presenter presenter;
    public DynamicWeatherView mDynamicWeatherView;
    public ImageView mBackgroundIv;
    public PureTopBar mTopBar;
    public ViewPager2 mViewPager;
    public IndicatorView mIndicatorView;
    public View mBackgroundCoverView;

    /**
     * Backs mViewPager. Every count and item lookup goes to the presenter's city list, so
     * updatePageCount must be called after that list changes.
     */
    public FragmentStateAdapter pagerAdapter;
    /**
     * Guards updatePageCount so that the page change callback is registered only once, however
     * often the count changes.
     */
    public boolean pageCallbackRegistered = false;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 更新状态栏
        StatusBarUtil.setupImmersive(this, false);

        // Created before initViews, which builds the adapter on top of it and calls
        // presenter.loadCities().
        presenter = new MainPresenterImpl(this);
        initViews();
        // 权限和定位初始化
        checkLocationPermission(true);

        // 安全校验不通过，杀死应用
        getWindow().getDecorView().postDelayed(() -> {
            // Runs on the main thread one second after onCreate, through the decor view's message
            // queue, rather than inside onCreate itself.
            SecurityManager securityManager = SecurityManager.getInstance();
            if (!securityManager.isSignatureValid(getContext())) {
                Process.killProcess(Process.myPid());
            }
        }, 1000);
    }

    @SuppressLint("CheckResult")
    public final void initViews() {
        // ViewPager2 keeps its pages in an inner RecyclerView as child 0. Turning off over-scroll
        // there removes the edge glow at the first and last city.
        mViewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 更新壁纸
        updateWallpaper();
        // 更新背景动画: no city is loaded yet, so the default background runs until a page shows
        // its city's weather type.
        setWeatherType(null);

        // 右上角点击 城市列表
        mTopBar.setOnRightSecondaryClickListener(v -> CityListActivity.start(getContext()));

        // The overflow menu offers three actions: share the current weather, preview every
        // background animation, and open settings.
        mTopBar.setOnRightClickListener(v -> {
            PureListMenuDialog dialog = new PureListMenuDialog(getContext());
            // 分享天气
            dialog.addItem(new ListMenuItem("分享天气", R.drawable.ic_share, dialog1 -> {
                presenter.shareWeather();
                dialog1.dismiss();
            }));
            // 动态背景预览
            dialog.addItem(new ListMenuItem("动态背景预览", R.drawable.theme, dialog1 -> {
                // Each preview entry pairs a label with a ready-made animation instance; the
                // boolean is true for entries labelled 昼 and false for those labelled 夜.
                List items = new ArrayList<>();
                items.add(new ChoiceMenuItem("晴 (昼)", new DefaultBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("晴 (夜)", new DefaultBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("多云 (昼)", new ClearBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("多云 (夜)", new ClearBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("阴 (昼)", new CloudyBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("阴 (夜)", new CloudyBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("雾 (昼)", new HazeBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("雾 (夜)", new HazeBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("雨 (昼)", new RainBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("雨 (夜)", new RainBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("雨夹雪 (昼)", new SnowBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("雨夹雪 (夜)", new SnowBackground(getContext(), false)));
                items.add(new ChoiceMenuItem("雪 (昼)", new RainDropAnimation(getContext(), true)));
                items.add(new ChoiceMenuItem("雪 (夜)", new RainDropAnimation(getContext(), false)));
                items.add(new ChoiceMenuItem("霾 (昼)", new ExtremeBackground(getContext(), true)));
                items.add(new ChoiceMenuItem("霾 (夜)", new ExtremeBackground(getContext(), false)));
                PureSingleChoiceDialog dialog2 = new PureSingleChoiceDialog<>(getContext());
                dialog2.setTitle("预览");
                dialog2.setItems(items);
                // A chosen preview is sized to the weather view and shown with its navigation bar
                // color. These are the same steps as setWeatherType, but nothing is saved to the
                // presenter.
                dialog2.setOnItemSelected((dialog3, item) -> {
                    ((AnimationBase) item.getValue()).setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
                    mDynamicWeatherView.setType((AnimationBase) item.getValue());
                    getWindow().setNavigationBarColor(((AnimationBase) item.getValue()).getBackgroundColor());
                    dialog3.dismiss();
                });
                dialog2.setActionText("恢复");
                // Asks the presenter to restore the default background, since the preview itself
                // was never saved.
                dialog2.setOnActionClickListener(dialog3 -> {
                    presenter.restoreDefaultBackground();
                    dialog3.dismiss();
                });
                dialog2.show();
                dialog1.dismiss();
            }));
            // 设置
            dialog.addItem(new ListMenuItem("设置", R.drawable.ic_settings, dialog1 -> {
                SettingsActivity.start(getContext());
                dialog1.dismiss();
            }));
            dialog.show();
        });
        // Item ids come from the numeric cityId, so FragmentStateAdapter can keep a city's
        // fragment and its state when cities are added, removed or reordered. For this to work,
        // getItemId and containsItem must agree on the same id. Example: cityId "101010100" gives
        // id 101010100, and containsItem finds it again by comparing String.valueOf(101010100)
        // with each cityId.
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public long getItemId(int position) {
                // Long.parseLong throws NumberFormatException for any cityId that is not a plain
                // number.
                return Long.parseLong(presenter.getCityWeathers().get(position).cityId);
            }

            @Override
            public boolean containsItem(long itemId) {
                for (CityWeather cityWeather : presenter.getCityWeathers()) {
                    if (TextUtils.equals(cityWeather.cityId, String.valueOf(itemId))) {
                        return true;
                    }
                }
                return false;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return WeatherFragment.newInstance(presenter.getCityWeathers().get(position));
            }

            @Override
            public int getItemCount() {
                return presenter.getCityWeathers().size();
            }
        };
        //noinspection NullableProblems
        mViewPager.setAdapter(pagerAdapter);
        // Fades pages by their distance from the centre. A position of -0.25 gives alpha 0.75 and
        // 0.5 gives 0.5, so the page sliding out and the one sliding in cross-fade. Pages more
        // than one width away keep their last alpha.
        mViewPager.setPageTransformer((page, position) -> {
            if (position >= -1 && position < 0) {
                page.setAlpha(1 - Math.abs(position));
            } else if (position >= 0 && position <= 1) {
                page.setAlpha(1 - position);
            }
        });
        // 加载城市
        presenter.loadCities();
    }

    @Override
    public int getCurrentItemIndex() {
        return mViewPager.getCurrentItem();
    }

    @Override
    public void updatePageCount(int pageCount) {
        // Registered here rather than in initViews, so page selections reach the presenter only
        // after it has reported a city list for the first time.
        if (!pageCallbackRegistered) {
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    Logger.log("onPageSelected: " + position);
                    presenter.onPageSelected(position);
                }
            });
            pageCallbackRegistered = true;
        }
        // Rebinds the pager against the presenter's current list; the stable ids above decide
        // which existing fragments are kept.
        pagerAdapter.notifyDataSetChanged();
        // Up to three pages on each side stay alive, so swiping among a few cities does not
        // recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);
        // The indicator appears only with two or more cities. With 3 cities it attaches once and
        // gets a count of 3; with 1 city it is detached and made INVISIBLE, so it still takes up
        // its space in the layout.
        if (pageCount > 1) {
            if (!mIndicatorView.isAttached()) {
                mIndicatorView.attachToPager(mViewPager, true);
                mIndicatorView.setVisibility(View.VISIBLE);
            }
            mIndicatorView.setCount(pageCount);
        } else {
            mIndicatorView.detachFromPager(mViewPager);
            mIndicatorView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWeatherType(String weatherType) {
        // Turns a weather type into an animation; initViews passes null to get the default one.
        // The size is read from the weather view, which is 0×0 before its first layout pass.
        AnimationBase animation = WeatherUtils.createWeatherBackground(this, weatherType);
        animation.setSize(mDynamicWeatherView.getWidth(), mDynamicWeatherView.getHeight());
        // The navigation bar takes the animation's background color so the bottom edge of the
        // screen matches the scene.
        getWindow().setNavigationBarColor(animation.getBackgroundColor());
        mDynamicWeatherView.setType(animation);
        // 保存 weatherType
        presenter.saveWeatherType(weatherType);
        // 保存背景
        presenter.saveWeatherBackground(weatherType);
    }

    @Override
    public void openCityList() {
        getWindow().getDecorView().postDelayed(() -> CityListActivity.start(getContext()), 350);
    }

    @Override
    public void showImportantNotice() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setCancelable(false);
        dialog.setTitle("重要提醒");
        dialog.setContentText(getString(R.string.content_important_notice));
        dialog.setPositiveText("我知道了");
        // acknowledgeNotice is reached only through this button, and only after the dialog has
        // been dismissed.
        dialog.setOnPositiveClickListener(dialog1 -> {
            dialog1.dismiss();
            // 确认了重要通知
            presenter.acknowledgeNotice();
        });
        // null leaves only the positive button. Together with setCancelable(false), the notice
        // stays until it is acknowledged.
        dialog.setNegativeText(null);
        dialog.show();
    }

    @Override
    public void showDonationDialog() {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        // Not cancelable, so the user must answer either with 好的, which opens InfoActivity, or
        // with 不用了.
        dialog.setCancelable(false);
        dialog.setTitle("打赏");
        dialog.setContentText(getString(R.string.donation_tips));
        dialog.setPositiveText("好的");
        dialog.setOnPositiveClickListener(dialog1 -> {
            dialog1.dismiss();
            InfoActivity.start(getContext());
        });
        dialog.setNegativeText("不用了");
        dialog.show();
    }

    @Override
    public void updateWallpaper() {
        // With a home wallpaper set, the saved image is shown under a cover view whose opacity
        // comes from settings, and the navigation bar turns translucent over it. Otherwise both
        // views are removed from the layout and the translucent flag is cleared.
        if (AppSettings.isHomeWallpaper()) {
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "home_wallpaper.png");
            // decodeFile returns null when the file is missing or cannot be decoded, which leaves
            // the image view empty instead of failing.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            mBackgroundIv.setImageBitmap(bitmap);
            mBackgroundIv.setVisibility(View.VISIBLE);
            mBackgroundCoverView.setVisibility(View.VISIBLE);
            int alpha = AppSettings.getHomeWallpaperAlpha();
            // The stored alpha is treated as a percentage: a value of 60 becomes 0.6F on the cover
            // view.
            mBackgroundCoverView.setAlpha(alpha / 100F);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else {
            mBackgroundIv.setVisibility(View.GONE);
            mBackgroundCoverView.setVisibility(View.GONE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public void setCurrentPage(int position, boolean smoothScroll, boolean postable) {
        Logger.log("setCurrentItem(): " + position);
        // postable defers the move to the pager's message queue, so it runs after the current work
        // on the main thread, for example an adapter update that was just made.
        if (postable) {
            mViewPager.post(() -> mViewPager.setCurrentItem(position, smoothScroll));
        } else {
            mViewPager.setCurrentItem(position, smoothScroll);
        }
    }

    @Override
    public void setTitle(String title, boolean isGpsLocate) {
        // 标题
        mTopBar.setTitleText(title);
        mTopBar.setTitleStartIcon(isGpsLocate ? R.drawable.gps_locate : 0);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void addCityCard(CityWeather cityWeather) {
        // Builds a card for one city inside the download card frame and shares it as an image; the
        // card is never added to this screen.
        CardView cardView = ScanDownloadCard.createDownloadCard(this);
        LinearLayout container = ScanDownloadCard.getContentLayout(cardView);
        Weather weather = cityWeather.weather;
        // 添加城市卡片内容
        @SuppressLint("InflateParams") View cityCard = LayoutInflater.from(this).inflate(R.layout.share_city_card, null);
        ImageView backgroundIv = cityCard.findViewById(R.id.card_bg_iv);
        // The card background uses the drawable of the same animation class that the live
        // background would use for the realtime weather code.
        backgroundIv.setImageResource(WeatherUtils.createWeatherBackground(getContext(), weather.realtime.weatherCode).getDrawableRes());
        TextView cityNameTv = cityCard.findViewById(R.id.city_name_tv);
        cityNameTv.setText(cityWeather.name);
        TextView realtimeTempTv = cityCard.findViewById(R.id.realtime_temp_tv);
        realtimeTempTv.setText(weather.realtime.temp + "°");
        TextView aqiTv = cityCard.findViewById(R.id.aqi_tv);
        // The AQI value maps to a ThemeStyle whose name resource completes the label, giving 空气
        // followed by the level name.
        ThemeStyle aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        aqiTv.setText("空气" + getString(aqiLevel.getNameRes()));
        // Index 0 is taken as today's forecast, so an empty forecasts list throws
        // IndexOutOfBoundsException here.
        Forecast todayForecast = weather.forecasts.get(0);
        TextView dateTv = cityCard.findViewById(R.id.date_tv);
        Date date = DateUtil.parse(todayForecast.date, DateUtil.dateFormat);
        dateTv.setText(DateUtil.format(date, DateUtil.slashMonthDayFormat) + "  " + DateUtil.getWeekday(date));
        TextView realtimeWeatherTv = cityCard.findViewById(R.id.realtime_weather_tv);
        // For realtime weather 晴 with today's minimum 18 and maximum 27, this reads "晴  18°/27°".
        realtimeWeatherTv.setText(weather.realtime.weather + "  " + todayForecast.tempMin + "°/" + todayForecast.tempMax + "°");
        container.addView(cityCard);
        // 分享卡片
        IntentUtil.shareViewAsImage(this, cardView, "pure_image", "weather.png", "dorvidor.app.pureweather.fileProvider");
    }

    @Override
    public void showUpdateDialog(LatestVersionInfo latestVersionInfo) {
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        // Not cancelable, and no negative text is set here; the only action set is the positive
        // one, which dismisses the dialog and opens downloadUrl.
        dialog.setCancelable(false);
        dialog.setTitle("发现新版本: " + latestVersionInfo.versionName);
        dialog.setContentText(latestVersionInfo.changelog);
        dialog.setPositiveText("立即升级");
        dialog.setOnPositiveClickListener(dialog1 -> {
            dialog1.dismiss();
            // 打开更新链接
            IntentUtil.openUrl(getContext(), latestVersionInfo.downloadUrl);
        });
        dialog.show();
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkLocationPermission(boolean hasPrivacyAgreement) {
        // 定位和权限
        if (presenter.isLocationEnabled()) {
            // The flag changes which path is taken. With true, location is requested only if fine
            // location permission is already granted, and the permission is never asked for; with
            // false, location is requested directly.
            if (hasPrivacyAgreement) {
                RxPermissions permissionHelper = new RxPermissions(this);
                if (permissionHelper.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // 请求定位
                    requestLocation();
                }
            } else {
                // 定位
                requestLocation();
            }
        }
    }

    /**
     * 请求定位
     */
    public final void requestLocation() {
        // A new client is created on each call, and it is stopped inside the first location
        // callback.
        LocationProvider client = new ALocationClientImpl(this, this);
        client.registerLocationListener(location -> {
            // 定位结束，关闭客户端
            client.stop();
            // Posting through the decor view hands the result to the presenter on the main thread,
            // whatever thread the listener runs on.
            getWindow().getDecorView().post(() -> presenter.onLocationResult(location));
        });
        client.start();
    }

    public static MainContract.Presenter getPresenter(MainActivity activity) {
        return activity.presenter;
    }
}
