/*
 * Runnable that reaches the snackbar through the given timeout callback and calls its dismiss with
 * the code 3 each time it runs.
 */
package app.ui.widget;

public class DismissRunnable implements Runnable {

    public final DismissTimeoutCallback callback;

    public DismissRunnable(DismissTimeoutCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.snackbar.dismiss(3);
    }
}
