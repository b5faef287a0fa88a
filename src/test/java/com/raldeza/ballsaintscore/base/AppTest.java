/*
 * Checks what App.onCreate has set up by the time a test starts: the snackbar lifecycle tracker,
 * the stored device UUID, log output, the crash reporter's app id and the unique websocket work
 * with its network constraint. A second onCreate call must keep the same UUID. The crash handler
 * it installs as the default is then given an exception directly, and that must write a single
 * crash log and mark the process as killed.
 */
package com.raldeza.ballsaintscore.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Process;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.orhanobut.logger.Logger;
import com.raldeza.ballsaintscore.TestSupport;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import app.common.ActivityTracker;
import app.common.CrashHandler;
import app.common.Globals;
import app.common.SnackbarHelper;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @BeforeClass
    public static void server() {
        // The server and its system property are set up before Robolectric creates App, so
        // onCreate already sees the server's address.
        TestSupport.server();
    }

    @Test
    public void onCreateSetsUpTheProcessAndReusesTheDeviceUuid() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertTrue(SnackbarHelper.lifecycleCallbacks instanceof ActivityTracker);
        String uuid = app.getSharedPreferences("UUID_FILE", 0).getString("UUID_KEY", "");
        // UUID.fromString rejects a malformed value, so this checks both that the global is a real
        // UUID and that it matches the stored one.
        assertEquals(uuid, UUID.fromString(Globals.M_UUID).toString());
        Logger.i("logger adapter in place");
        // ShadowLog collects what reaches the Android log, so finding the message there shows
        // Logger writes through an Android log adapter.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("logger adapter in place")));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("websocketWork").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("websocket"));
        String id = work.get(0).getId().toString();
        // The query reads the stored work spec of the enqueued job, and its constraint is checked
        // to be CONNECTED.
        assertEquals(NetworkType.CONNECTED, CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(app)
                .getWorkDatabase().workSpecDao().getWorkSpec(id).constraints.getRequiredNetworkType()).get());

        CrashHandler crashHandler = CrashHandler.instance;
        assertSame(crashHandler, Thread.getDefaultUncaughtExceptionHandler());
        Thread.UncaughtExceptionHandler previous = crashHandler.defaultHandler;
        // The crash handler must have kept the handler that was the default before it, so it has
        // one to hand crashes on to.
        assertNotNull(previous);

        // A second start keeps the stored UUID.
        app.onCreate();
        // Both the global and the preference keep the first UUID, so a second start reuses it
        // rather than making a new one.
        assertEquals(uuid, Globals.M_UUID);
        assertEquals(uuid, app.getSharedPreferences("UUID_FILE", 0).getString("UUID_KEY", ""));
        // Puts back the handler recorded before the second start, whatever the second onCreate
        // stored in its place.
        crashHandler.defaultHandler = previous;
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheCrashLogAndEndsTheProcess() throws Exception {
        // With storage reported as mounted, the crash handler writes its log to external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler is called directly on the test thread, so the test goes on to inspect what
        // it left behind.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("boom", new ArithmeticException("root cause")));

        File[] logs = new File(Environment.getExternalStorageDirectory(), "BallSaint").listFiles();
        // Each test has fresh storage, so exactly one file means this crash wrote one log.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().matches("crash_\\d+\\.log"));
        String text = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
        assertTrue(text, text.startsWith("应用版本："));
        assertTrue(text, text.contains("异常信息：\njava.lang.IllegalStateException: boom"));
        assertTrue(text, text.contains("java.lang.ArithmeticException: root cause"));
        // ShadowProcess records the kill instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
