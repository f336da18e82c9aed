/*
 * Shows one city's weather as a page of the main screen. newInstance puts the CityWeather into the
 * arguments, and initViews reads it back, binds every view, draws the saved weather at once and
 * only then creates the presenter, whose callbacks drive the rest. showWeather accepts only
 * weather whose id matches this page's city, keeps it in shownWeather and fills all views;
 * onTimerTick later rewrites the update-time text from that same object. The dialog callbacks act
 * only on the selected city's page, while wallpaper refreshes pass on from any page hosted by
 * MainActivity.
 */
package dorvidor.app.pureweather.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velrimex.app.widget.dialog.PureAlertDialog;

import java.util.Date;

import app.core.util.DateUtil;
import app.core.util.IntentUtil;
import app.theme.ThemeStyle;
import app.ui.weather.AppSettings;
import app.ui.weather.WeatherUtils;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.database.room.entity.CityWeather;
import dorvidor.app.pureweather.model.Alarm;
import dorvidor.app.pureweather.model.Index;
import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;
import dorvidor.app.pureweather.module.AlarmDetailsActivity;
import dorvidor.app.pureweather.module.PureContract;
import dorvidor.app.pureweather.module.PurePresenterImpl;
import dorvidor.app.pureweather.widget.view.HalfCircleProgressView;
import dorvidor.app.pureweather.widget.view.HourWeatherView;
import dorvidor.app.pureweather.widget.view.SunView;
import dorvidor.app.pureweather.widget.view.TempCurveView;
import dorvidor.app.pureweather.widget.view.TempLineView;
import dorvidor.app.pureweather.widget.view.WindmillView;

/**
 * One city's page of the main screen. It shows the city's saved weather at once and then the
 * weather its presenter delivers for this city; pulling down refreshes it. The presenter's prompts
 * (welcome, rate, update) are shown by the page of the selected city only.
 */
public class WeatherFragment extends BaseFragment implements PureContract.View {

    public static final String KEY_CITY_WEATHER = "city_weather";

    /**
     * This page's city, read from the arguments; its cityId is the filter showWeather applies to
     * every delivered weather.
     */
    public CityWeather cityWeather;
    /**
     * Last weather accepted by showWeather; it stays null until the first one arrives, and while
     * it is null onTimerTick does nothing.
     */
    public Weather shownWeather;
    /**
     * Assigned as the last step of initViews, so its being non-null also tells initViews that the
     * page is already set up.
     */
    public PurePresenterImpl presenter;

    public SmartRefreshLayout refreshLayout;
    public TextView tempTv;
    public TextView weatherTv;
    public TextView updateTimeTv;
    public TextView alarmTv;
    public TextView detailTv;
    public TextView aqiTv;
    public TextView windTv;
    public TextView indexTv;
    public HourWeatherView hourWeatherView;
    public TempLineView tempLineView;
    public TempCurveView tempCurveView;
    public SunView sunView;
    public WindmillView windmillView;
    public HalfCircleProgressView aqiView;

    /**
     * The city travels as a Serializable argument, so the fragment gets it back through
     * requireArguments even when the system recreates it.
     */
    public static WeatherFragment newInstance(CityWeather cityWeather) {
        WeatherFragment fragment = new WeatherFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_CITY_WEATHER, cityWeather);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_weather;
    }

    @Override
    public void initViews() {
        // A second call returns here, before rebinding views or creating another presenter.
        if (presenter != null) {
            return;
        }
        cityWeather = (CityWeather) requireArguments().getSerializable(KEY_CITY_WEATHER);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        tempTv = rootView.findViewById(R.id.tv_temp);
        weatherTv = rootView.findViewById(R.id.tv_weather);
        updateTimeTv = rootView.findViewById(R.id.tv_update_time);
        alarmTv = rootView.findViewById(R.id.tv_alarm);
        detailTv = rootView.findViewById(R.id.tv_detail);
        aqiTv = rootView.findViewById(R.id.tv_aqi);
        windTv = rootView.findViewById(R.id.tv_wind);
        indexTv = rootView.findViewById(R.id.tv_index);
        hourWeatherView = rootView.findViewById(R.id.hour_weather_view);
        tempLineView = rootView.findViewById(R.id.temp_line_view);
        tempCurveView = rootView.findViewById(R.id.temp_curve_view);
        sunView = rootView.findViewById(R.id.sun_view);
        windmillView = rootView.findViewById(R.id.windmill_view);
        aqiView = rootView.findViewById(R.id.aqi_view);

        // The lambda reads the presenter field only when a pull fires, so it uses the presenter
        // created at the end of this method.
        refreshLayout.setOnRefreshListener(layout -> presenter.requestWeather("refresh"));
        alarmTv.setOnClickListener(v -> AlarmDetailsActivity.start(getContext(), cityWeather.cityId));
        // A line type of 0 shows the line chart; any other value shows the curve chart.
        setLineTypeVisible(AppSettings.getWeatherLineType().getValue() == 0);
        // Saved weather is drawn before the presenter exists, so the page has data while fresh
        // weather loads; a city never fetched starts blank.
        if (cityWeather.weather != null) {
            showWeather(cityWeather.weather, false);
        }
        // Created last, once every view is bound, so any callback it makes finds the views ready.
        presenter = new PurePresenterImpl(this);
    }

    /**
     * The presenter delivers the selected city; weather of another city is left to its own page.
     */
    @Override
    public void showWeather(Weather weather, boolean playSoundEffect) {
        // Weather with another id returns here, before shownWeather or any view changes.
        if (!cityWeather.cityId.equals(weather.id)) {
            return;
        }
        // Stored before onTimerTick runs, because that method reads the time stamp from this
        // field.
        shownWeather = weather;
        tempTv.setText(weather.realtime.temp + "°");
        weatherTv.setText(weather.realtime.weather);
        // The tick value is not used; this call only rewrites the update-time text for the new
        // weather.
        onTimerTick(0);
        detailTv.setText("湿度 " + weather.realtime.hum + "  能见度 " + weather.realtime.visibility);
        windTv.setText(weather.realtime.wd + " " + weather.realtime.wf);
        // The tests give 3 for a range that starts at 3, 5 for level 5, 1 for a text without
        // digits and 0 for null.
        windmillView.setWindLevel(WeatherUtils.parseLevel(weather.realtime.wf));

        // One AQI band supplies both the label and the arc color. The tested edges are 0 for
        // THEME_1, 1 to 50 for THEME_2, 51 for THEME_3, 300 still THEME_6 and 301 THEME_7.
        ThemeStyle aqiLevel = WeatherUtils.getAqiLevel(weather.realtime.aqi);
        aqiTv.setText("AQI " + weather.realtime.aqi + " " + getString(aqiLevel.getNameRes()));
        // The arc is scaled against a maximum of 500, set before the value; like the chart views
        // below, it gets its data first and draws on refresh.
        aqiView.setMaxValue(500);
        aqiView.setFirstColor(ContextCompat.getColor(getContext(), aqiLevel.getTextColor()));
        aqiView.setValue(weather.realtime.aqi);
        aqiView.refresh();

        hourWeatherView.setHourDataList(weather.hours);
        hourWeatherView.refresh();
        // Both charts get the forecasts although only one is visible, so setLineTypeVisible can
        // swap them without new data.
        tempLineView.setForecastDataList(weather.forecasts);
        tempLineView.refresh();
        tempCurveView.setForecastDataList(weather.forecasts);
        tempCurveView.refresh();
        sunView.setTimes(weather.sunrise, weather.sunset);

        // Builds one line per index as type, colon, value; trim drops the last newline, and an
        // empty list leaves the text empty.
        StringBuilder indices = new StringBuilder();
        for (Index index : weather.indexs) {
            indices.append(index.type).append(": ").append(index.value).append('\n');
        }
        indexTv.setText(indices.toString().trim());

        // Only the first alarm is named. With three alarms the text is that alarm's type and level
        // plus a suffix with the count 3; with one alarm there is no suffix. Otherwise the view is
        // hidden, so an alarm from earlier weather does not linger.
        if (AppSettings.isWeatherAlarm() && weather.alarms != null && !weather.alarms.isEmpty()) {
            Alarm alarm = weather.alarms.get(0);
            alarmTv.setText(alarm.type + alarm.level + "预警" + (weather.alarms.size() > 1 ? " 等" + weather.alarms.size() + "条" : ""));
            alarmTv.setVisibility(View.VISIBLE);
        } else {
            alarmTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadError() {
        Toast.makeText(getContext(), "天气加载失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void setLineTypeVisible(boolean visible) {
        tempLineView.setVisibility(visible ? View.VISIBLE : View.GONE);
        tempCurveView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onTimerTick(long tick) {
        // Until weather has been shown, ticks leave the text as it was.
        if (shownWeather != null) {
            updateTimeTv.setText(DateUtil.getRelativeTime(new Date(shownWeather.updateTimeStamp)) + "更新");
        }
    }

    public final boolean isSelectedCityPage() {
        // The callers below cast getActivity to MainActivity only after this instanceof check has
        // passed.
        return cityWeather.selected && getActivity() instanceof MainActivity;
    }

    @Override
    public void showUpdateDialog(LatestVersionInfo latestVersionInfo) {
        if (isSelectedCityPage()) {
            ((MainActivity) getActivity()).showUpdateDialog(latestVersionInfo);
        }
    }

    @Override
    public void showRateDialog() {
        if (!isSelectedCityPage()) {
            return;
        }
        // Only the positive button acts: it closes the dialog and opens the store page for this
        // app's package through a market URI.
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitle("喜欢纯净天气吗");
        dialog.setContentText("去应用商店给个好评吧。");
        dialog.setPositiveText("去评分");
        dialog.setOnPositiveClickListener(dialog1 -> {
            dialog1.dismiss();
            IntentUtil.openUrl(getContext(), "market://details?id=" + getContext().getPackageName());
        });
        dialog.setNegativeText("下次");
        dialog.show();
    }

    @Override
    public void showWelcome() {
        if (!isSelectedCityPage()) {
            return;
        }
        PureAlertDialog dialog = new PureAlertDialog(getContext());
        dialog.setTitle("欢迎");
        dialog.setContentText(getString(R.string.welcome_tips));
        dialog.setPositiveText("开始使用");
        dialog.setNegativeText(null);
        dialog.show();
        // The flag is saved as soon as the dialog is shown, not when the user closes it.
        AppSettings.setWelcomeShown(true);
    }

    @Override
    public void refreshWallpaper() {
        // Unlike the dialogs, this goes through from any page, selected or not, whenever the host
        // is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateWallpaper();
        }
    }

    @Override
    public void showLoading() {
        // Plays only the refresh header animation without calling the listener set in initViews,
        // so showing the loading state does not request weather a second time.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
    }
}
