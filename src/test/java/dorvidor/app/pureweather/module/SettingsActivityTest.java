/*
 * Drives the settings screen under Robolectric by clicking its views, then checks where each
 * choice lands: stored settings, services started or stopped, WorkManager work, EventBus events
 * and dialogs. Each test gets a freshly built activity after TestSupport.reset. The helpers work
 * in a fixed order: click a row, act on the dialog it opened with chooseOption, then read results
 * back through work, spec and AppSettings. Tests that check events register this instance, so its
 * subscriber methods record the latest event in a shared field.
 */
package dorvidor.app.pureweather.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.velrimex.app.widget.dialog.PureAlertDialog;
import com.velrimex.app.widget.dialog.PureSingleChoiceDialog;
import com.velrimex.app.widget.settings.SettingsSelectItem;
import com.velrimex.app.widget.settings.SettingsSwitchItem;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.ui.weather.AppSettings;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.TestSupport;
import dorvidor.app.pureweather.model.event.AutoLocateSwitchChangedEvent;
import dorvidor.app.pureweather.model.event.WeatherLineTypeChangedEvent;
import dorvidor.app.pureweather.service.NotificationService;
import dorvidor.app.pureweather.worker.AutoUpdateWorker;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Rebuilt in setUp for every test; a test that needs a second screen builds its own rather
     * than replacing this one.
     */
    public SettingsActivity activity;
    /**
     * Written by both subscribers, so it holds whichever event arrived last, and it changes only
     * while this instance is registered on the default EventBus.
     */
    public Object lastEvent;

    @Subscribe
    public void onLineType(WeatherLineTypeChangedEvent event) {
        lastEvent = event;
    }

    @Subscribe
    public void onAutoLocate(AutoLocateSwitchChangedEvent event) {
        lastEvent = event;
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable before the test begins.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
    }

    public static WorkInfo work(String name) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get();
        // Takes the last entry, because the same unique name can list several work records; an
        // empty list yields null, which a caller reading getState would fail on.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1);
    }

    public static WorkSpec spec(WorkInfo info) {
        // Reads the stored WorkSpec on an io thread and blocks for it, because Room rejects
        // queries on the main thread unless the database allows them; the spec exposes the worker
        // class and repeat interval, which WorkInfo does not.
        return Single.fromCallable(() -> WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getWorkDatabase()
                .workSpecDao().getWorkSpec(info.getId().toString())).subscribeOn(Schedulers.io()).blockingGet();
    }

    public static void chooseOption(int position) {
        // Casts the most recent dialog, so this must be called right after the click that opened a
        // single-choice dialog.
        PureSingleChoiceDialog<?> dialog = (PureSingleChoiceDialog<?>) ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.mMenuRv;
        // Positions are zero-based, so choosing position 2 needs at least three bound rows;
        // waiting lets the RecyclerView bind its children before one is clicked.
        TestSupport.waitFor("options", () -> list.getChildCount() > position);
        list.getChildAt(position).performClick();
    }

    @Test
    public void notificationWeatherSwitchStartsAndStopsTheService() {
        Application app = RuntimeEnvironment.getApplication();
        click(R.id.switchNotificationWeather);
        // Turning the switch on both stores the flag and starts the notification service, which is
        // then the next entry in the started-services queue.
        assertTrue(AppSettings.isNotificationWeather());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());

        click(R.id.selectNotificationWeatherContent);
        // Changing the style while the notification is on restarts the service: a stop is queued,
        // then a new start, and each getNext call consumes one entry, so the asserts must keep
        // this order.
        chooseOption(2);
        assertEquals(2, (int) AppSettings.getNotificationStyle().getValue());
        assertEquals("展开样式", ((SettingsSelectItem) activity.findViewById(R.id.selectNotificationWeatherContent)).descView.getText().toString());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(R.id.switchNotificationWeather);
        assertFalse(AppSettings.isNotificationWeather());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With notification weather off, the lock screen switch is dimmed to alpha 0.3.
        assertEquals(0.3f, activity.findViewById(R.id.switchLockScreenWeather).getAlpha(), 0.001f);
    }

    @Test
    public void autoUpdateSchedulesTheWorkerAtTheChosenInterval() throws Exception {
        click(R.id.switchAutoUpdate);
        assertTrue(AppSettings.isAutoUpdate());
        WorkInfo scheduled = work("work_auto_update");
        assertEquals(WorkInfo.State.ENQUEUED, scheduled.getState());
        WorkSpec spec = spec(scheduled);
        assertEquals(AutoUpdateWorker.class.getName(), spec.workerClassName);
        // One hour: 60 * 60 * 1000 = 3,600,000 ms, the interval scheduled before any choice is
        // made.
        assertEquals(60 * 60 * 1000L, spec.intervalDuration);

        click(R.id.selectAutoUpdateInterval);
        // Option 2 gives 120 minutes, 120 * 60 * 1000 = 7,200,000 ms; the rescheduled work is read
        // again by its unique name.
        chooseOption(2);
        WorkInfo rescheduled = work("work_auto_update");
        assertEquals(120 * 60 * 1000L, spec(rescheduled).intervalDuration);

        click(R.id.switchAutoUpdate);
        // Switching off cancels the unique work instead of removing it, so its latest record
        // reports CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, work("work_auto_update").getState());
    }

    @Test
    public void morningReminderStoresThePickedTimeAndSchedules() throws Exception {
        click(R.id.switchMorningRemind);
        assertTrue(AppSettings.isMorningRemindEnabled());
        assertEquals(WorkInfo.State.ENQUEUED, work("work_morning_reminder").getState());

        click(R.id.selectMorningRemind);
        // Runs the pending fragment transaction, so the time picker can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("MorningRemind");
        // Calls the listener directly, as if 8:05 were picked; the stored time pads each part to
        // two digits, giving "08:05".
        picker.getOnTimeSetListener().onTimeSet(picker, 8, 5, 0);
        assertEquals("08:05", AppSettings.getMorningRemindTime());
        assertEquals("每天 08:05 左右提醒当日天气", ((SettingsSelectItem) activity.findViewById(R.id.selectMorningRemind)).descView.getText().toString());

        click(R.id.switchMorningRemind);
        assertEquals(WorkInfo.State.CANCELLED, work("work_morning_reminder").getState());
    }

    @Test
    public void switchesPersistAndLineTypeAndColourfulIconTakeEffect() {
        EventBus.getDefault().register(this);
        click(R.id.switchWeatherAlarm);
        // These two switches start on, so a single click stores false.
        assertFalse(AppSettings.isWeatherAlarm());
        click(R.id.switchAutoCheckAppUpdate);
        assertFalse(AppSettings.isAutoCheckAppUpdate());

        click(R.id.selectWeatherLineType);
        chooseOption(1);
        assertEquals(1, (int) AppSettings.getWeatherLineType().getValue());
        assertTrue(lastEvent instanceof WeatherLineTypeChangedEvent);

        click(R.id.switchColorfulIcon);
        assertTrue(AppSettings.isColorfulIcon());
        // Enabling colourful icons stores the flag and shows an alert, whose text is read from its
        // content view.
        PureAlertDialog restart = (PureAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置成功，重新启动应用生效。", restart.mContentTv.getText().toString());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void autoLocateTurnsOnOnlyWithThePermission() {
        EventBus.getDefault().register(this);
        SettingsSwitchItem autoLocate = activity.findViewById(R.id.switchAutoLocate);
        click(R.id.switchAutoLocate);
        assertFalse(AppSettings.isAutoLocate());
        // With no location available, the click leaves auto-locate off and the screen finishes,
        // which is why a second activity is built below.
        assertTrue(activity.isFinishing());

        // Gives the device a location before the second screen is built; enabling then succeeds
        // asynchronously and is polled for.
        TestSupport.locateDeviceAt(39.9, 116.4);
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        second.findViewById(R.id.switchAutoLocate).performClick();
        TestSupport.waitFor("auto locate on", AppSettings::isAutoLocate);
        // The event posted on enabling carries enabled set to true, and the screen finishes again
        // afterwards.
        assertTrue(((AutoLocateSwitchChangedEvent) lastEvent).enabled);
        assertTrue(second.isFinishing());
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void widgetTextColourIsPickedOrResetToTheDefault() {
        // The row first opens an alert; its positive button leads on to the colour picker
        // fragment.
        click(R.id.selectWidgetTextColor);
        ((PureAlertDialog) ShadowDialog.getLatestDialog()).mPositiveBtn.performClick();
        // Idling the main looper commits the fragment so it can be found under its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ColorPickerDialog picker = (ColorPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        assertNotNull(picker);
        // onColorChanged only sets the picker's current colour; the positive button confirms it,
        // and a second idle lets the result reach the settings.
        picker.onColorChanged(Color.RED);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Color.RED, AppSettings.getWidgetTextColor());

        // The neutral button of the same alert resets the colour to white without opening the
        // picker.
        click(R.id.selectWidgetTextColor);
        ((PureAlertDialog) ShadowDialog.getLatestDialog()).mNeutralBtn.performClick();
        assertEquals(Color.WHITE, AppSettings.getWidgetTextColor());
    }

    @Test
    public void topBarOpensTheAboutPage() {
        // The top bar's right icon starts the about page; that intent is then used to build the
        // page and read its version line.
        activity.mTopBar.findViewById(R.id.iv_right).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, about).setup().get();
        assertEquals("版本 1.0 (1)", ((android.widget.TextView) info.findViewById(R.id.tv_version)).getText().toString());
    }
}
