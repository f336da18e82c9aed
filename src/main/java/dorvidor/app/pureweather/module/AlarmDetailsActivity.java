/*
 * Screen that lists one city's weather alarms and can share them as a single image. createIntent
 * puts the city id in the Intent, onCreate sets up the adapter over mAlarms, and loadAlarms then
 * fetches the city from CityWeatherCache, refills mAlarms and refreshes the list. The top bar's
 * right button calls shareAlarms, which draws each alarm again into a download card and shares
 * that card as an image.
 */
package dorvidor.app.pureweather.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.app.widget.PureTopBar;
import com.velrimex.app.widget.recyclerview.adapter.common.CommonAdapter;
import com.velrimex.app.widget.recyclerview.adapter.common.ViewHolder;

import shared.kit.app.core.common.util.statusbar.StatusBarUtil;
import app.network.transform.ApiTransformers;

import app.core.util.DateUtil;
import app.core.util.IntentUtil;

import weather.app.core.data.cache.CityWeatherCache;
import app.ui.weather.ScanDownloadCard;
import app.ui.weather.WeatherUtils;

import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 预警详情页
 */
public class AlarmDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the city id; createIntent writes it and onCreate reads it back.
     */
    private static final String KEY_CITY_ID = "example.app.pureweather.city_id";

    public PureTopBar mTopBar;

    public RecyclerView mAlarmRv;

    public CommonAdapter<Alarm> mAlarmAdapter;
    public CityWeatherCache mCityWeatherCache;
    /**
     * Backing list shared by the adapter and shareAlarms; it is cleared and refilled in place, so
     * the adapter keeps the same reference.
     */
    public List<Alarm> mAlarms = new ArrayList<>();

    public static void start(Context context, String cityId) {
        Intent starter = createIntent(context, cityId);
        context.startActivity(starter);
    }

    public static Intent createIntent(Context context, String cityId) {
        Intent intent = new Intent(context, AlarmDetailsActivity.class);
        intent.putExtra(KEY_CITY_ID, cityId);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate must run first, because it sets the layout and binds mTopBar and
        // mAlarmRv, which are null before it.
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this);
        mCityWeatherCache = CityWeatherCache.getInstance();
        mAlarmRv.setLayoutManager(new LinearLayoutManager(getContext()));
        mAlarmAdapter = new CommonAdapter<Alarm>(getContext(), R.layout.layout_alarm_item, mAlarms) {
            @Override
            public void convert(ViewHolder holder, Alarm alarm) {
                // The title is the type followed by the level and 预警; for example, type A with
                // level B gives A B预警 without a space.
                holder.setText(R.id.tv_title, alarm.type + alarm.level + "预警");
                holder.setText(R.id.tv_content, alarm.body);
                // publicTime is parsed with DateUtil.dateTimeFormat and shown as a relative time
                // followed by 发布.
                holder.setText(R.id.tv_public, DateUtil.getRelativeTime(DateUtil.parse(alarm.publicTime, DateUtil.dateTimeFormat)) + "发布");
                // The dot's background must be a GradientDrawable for this cast to work. Its
                // colour follows the alarm level; mutate keeps rows from sharing one colour.
                GradientDrawable gradientDrawable = (GradientDrawable) holder.getView(R.id.idv_point).getBackground().mutate();
                gradientDrawable.setColor(getColorCompat(WeatherUtils.getColorRes(alarm.level)));
            }
        };
        mAlarmRv.setAdapter(mAlarmAdapter);
        mTopBar.setOnRightClickListener(view -> shareAlarms());
        // Runs after the adapter is attached, so the refill always has an adapter to notify; a
        // missing extra passes null as the city id.
        loadAlarms(getIntent().getStringExtra(KEY_CITY_ID));
    }

    @SuppressLint("CheckResult")
    public final void loadAlarms(String cityId) {
        mCityWeatherCache.getWeather(cityId)
                .compose(ApiTransformers.ioMainSingle())
                .subscribe(weather -> {
                    // The result is the cached city record: its name builds the title, and its
                    // nested weather holds the alarm list.
                    mTopBar.setTitleText(weather.name + "天气预警");
                    mAlarms.clear();
                    mAlarms.addAll(weather.weather.alarms);
                    mAlarmAdapter.notifyDataSetChanged();
                }, throwable -> {
                    // 加载失败时忽略
                });
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    public final void shareAlarms() {
        // With no alarms there is nothing to draw, so no image is made or shared.
        if (mAlarms.isEmpty()) {
            return;
        }
        // The card supplies the frame, and the alarm rows are added to its inner content layout in
        // list order.
        CardView cardDownloadItem = ScanDownloadCard.createDownloadCard(this);
        LinearLayout llContent = ScanDownloadCard.getContentLayout(cardDownloadItem);
        View alarmView;
        for (Alarm alarm : mAlarms) {
            alarmView = LayoutInflater.from(this).inflate(R.layout.layout_share_alarm_item, null);
            ((TextView) alarmView.findViewById(R.id.tv_title)).setText(alarm.type + alarm.level + "预警");
            ((TextView) alarmView.findViewById(R.id.tv_content)).setText(alarm.body);
            ((TextView) alarmView.findViewById(R.id.tv_public)).setText(alarm.publicTime + " 发布");
            GradientDrawable gradientDrawable = (GradientDrawable) alarmView.findViewById(R.id.idv_point).getBackground().mutate();
            gradientDrawable.setColor(getColorCompat(WeatherUtils.getColorRes(alarm.level)));
            llContent.addView(alarmView);
        }
        // The finished card view, not this screen, becomes the image, under the file name
        // alarm.png.
        IntentUtil.shareViewAsImage(this, cardDownloadItem, "pure_image", "alarm.png", "dorvidor.app.pureweather.fileProvider");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_alarm_details;
    }

    @Override
    public boolean shouldApplyTheme() {
        // Returning true makes BaseActivity.onCreate apply R.style.BaseTheme before the layout is
        // set.
        return true;
    }
}
