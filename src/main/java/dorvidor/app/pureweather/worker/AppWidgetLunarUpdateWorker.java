/*
 * Refreshes every app widget once a day, just after the day rolls over. scheduleNextUpdate queues
 * a one-shot run under the unique name "app_widget_lunar". doWork updates the widgets and then
 * calls scheduleNextUpdate again, so each run queues the next one.
 */
package dorvidor.app.pureweather.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.core.util.DateUtil;
import app.ui.widget.WidgetUpdater;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppWidgetLunarUpdateWorker extends Worker {

    /**
     * Schedules the next run at the start of tomorrow.
     */
    public static void scheduleNextUpdate(@NonNull Context context) {
        Date now = new Date();
        Calendar startOfTomorrow = DateUtil.getDayStart();
        // Adding one day to the value from DateUtil.getDayStart gives the next day boundary. The
        // delay below is that instant minus now, so a call at 23:00 waits about one hour.
        startOfTomorrow.add(Calendar.DAY_OF_YEAR, 1);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppWidgetLunarUpdateWorker.class)
                .setInitialDelay(startOfTomorrow.getTimeInMillis() - now.getTime(), TimeUnit.MILLISECONDS)
                .build();
        // REPLACE drops any pending request of the same name, so repeated calls leave only one
        // queued run.
        WorkManager.getInstance(context).enqueueUniqueWork("app_widget_lunar", ExistingWorkPolicy.REPLACE, request);
    }

    public AppWidgetLunarUpdateWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        WidgetUpdater.getInstance().updateAll();
        scheduleNextUpdate(getApplicationContext());
        return Result.success();
    }
}
