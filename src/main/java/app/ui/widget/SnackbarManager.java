package app.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Shows one snackbar at a time: current is on screen, next waits for it to be dismissed.
 * Durations: -2 stays until dismissed, -1 is 1500 ms, 0 is 2750 ms, a positive value is in ms.
 */
public class SnackbarManager {

    private static SnackbarManager instance;

    public final Object lock = new Object();

    // Timeouts are posted here with their record as the token.
    public final Handler handler = new Handler(Looper.getMainLooper());

    public SnackbarRecord current;

    public SnackbarRecord next;

    public static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public boolean isCurrent(Callback callback) {
        return current != null && current.callback == callback;
    }

    public boolean isNext(Callback callback) {
        return next != null && next.callback == callback;
    }

    // Makes next the current record and shows it.
    public void showNext() {
        if (next != null) {
            current = next;
            next = null;
            current.callback.show();
        }
    }

    // Drops the record's timeout and asks its snackbar to hide. The snackbar reports back through
    // onDismissed, so the next record is shown then; always true.
    public boolean cancelRecord(SnackbarRecord record, int event) {
        handler.removeCallbacksAndMessages(record);
        record.callback.dismiss(event);
        return true;
    }

    // Dismisses the record (event 2, timeout) once its duration has run out.
    public void dismissRecord(final SnackbarRecord record) {
        if (record.duration == -2) {
            return;
        }
        long delay = record.duration > 0 ? record.duration : record.duration == -1 ? 1500 : 2750;
        handler.removeCallbacksAndMessages(record);
        handler.postAtTime(() -> {
            synchronized (lock) {
                if (record == current || record == next) {
                    cancelRecord(record, 2);
                }
            }
        }, record, SystemClock.uptimeMillis() + delay);
    }

    // Called by the snackbar when its view is on screen: starts the timeout.
    public void onShown(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                dismissRecord(current);
            }
        }
    }

    // Called by the snackbar when its view is gone: shows the next one.
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current = null;
                showNext();
            }
        }
    }

    public interface Callback {
        void show();

        void dismiss(int event);
    }

    public static class SnackbarRecord {
        public final Callback callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.duration = duration;
            this.callback = callback;
        }
    }
}
