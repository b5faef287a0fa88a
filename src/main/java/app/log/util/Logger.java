package app.log.util;

import android.util.Log;

/**
 * The app's own small logger: debug and error lines to logcat under one tag.
 */
public final class Logger {
    public static final String TAG = "BallSaint";

    public static void print(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
