package com.raldeza.ballsaintscore.base;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.raldeza.ballsaintscore.utils.WebsocketWork;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import app.common.ActivityTracker;
import app.common.CrashHandler;
import app.common.Globals;
import app.common.SnackbarHelper;

import java.util.Collections;
import java.util.UUID;

/**
 * Runs once per process before any activity starts, so every step here is in place before the
 * first screen opens.
 */
public final class App extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityTracker activityTracker = new ActivityTracker();
        SnackbarHelper.lifecycleCallbacks = activityTracker;
        // The tracker is handed to SnackbarHelper and registered in the same step, so both see the
        // same activity callbacks from the first activity on.
        registerActivityLifecycleCallbacks(activityTracker);
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Reuse the stored device UUID, or create and store a new one
        SharedPreferences sharedPreferences = getSharedPreferences("UUID_FILE", MODE_PRIVATE);
        String uuid = String.valueOf(sharedPreferences.getString("UUID_KEY", ""));
        if (uuid.length() == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            uuid = UUID.randomUUID().toString();
            editor.putString("UUID_KEY", uuid);
            // commit() writes synchronously, so the UUID is on disk before Globals.M_UUID is
            // published and before the worker below is enqueued.
            editor.commit();
        }
        Globals.M_UUID = uuid;
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, null);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(false)
                .setRequiresStorageNotLow(false)
                .build();
        OneTimeWorkRequest websocketWork = new OneTimeWorkRequest.Builder(WebsocketWork.class).setConstraints(constraints).addTag("websocket").build();
        // REPLACE cancels any pending or running work named "websocketWork", so each process start
        // leaves a single instance, which runs only while the network is connected.
        WorkManager.getInstance(this).enqueueUniqueWork("websocketWork", ExistingWorkPolicy.REPLACE, Collections.singletonList(websocketWork));
        // Install the crash handler in front of the previous default handler
        CrashHandler crashHandler = CrashHandler.instance;
        crashHandler.context = this;
        // Captured after the calls above, so whatever default handler is in place at this point is
        // the one kept for forwarding.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * WorkManager's default configuration, for its on-demand start where the manifest's
     * initializer has not run before onCreate (as under Robolectric, the app's host here).
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
