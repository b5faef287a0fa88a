package com.raldeza.ballsaintscore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.StubServer;

/** Starts the stand-in server once for the test JVM and points the app at it. */
public final class TestSupport {
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ballsaint.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (the network answers on OkHttp's threads). */
    public static void awaitMain(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T awaitValue(LiveData<T> liveData) {
        awaitMain(() -> liveData.getValue() != null);
        return liveData.getValue();
    }
}
