/*
 * Pairs the weather page's view with its presenter. The presenter takes only weather requests, and
 * all results, errors, prompts and timer ticks come back as calls on the view.
 */
package dorvidor.app.pureweather.module;

import com.velrimex.app.mvp.BaseContract;

import dorvidor.app.pureweather.model.LatestVersionInfo;
import dorvidor.app.pureweather.model.Weather;

/**
 * The weather page and its presenter.
 */
public class PureContract {

    public interface View extends BaseContract.View {

        void showWeather(Weather weather, boolean playSoundEffect);

        void showLoadError();

        void hideRefreshing();

        /**
         * True shows the line chart of the coming days, false the curve.
         */
        void setLineTypeVisible(boolean visible);

        /**
         * Called about every six seconds while weather is shown.
         */
        void onTimerTick(long tick);

        void showUpdateDialog(LatestVersionInfo latestVersionInfo);

        void showRateDialog();

        void showWelcome();

        void refreshWallpaper();
    }

    public interface Presenter extends BaseContract.Presenter {

        /**
         * The reason is a free string; nothing in this contract limits its values.
         */
        void requestWeather(String reason);
    }
}
