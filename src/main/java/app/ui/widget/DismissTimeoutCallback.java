/*
 * Keeps the snackbar that DismissRunnable later dismisses; it declares no listener methods of its
 * own.
 */
package app.ui.widget;

public class DismissTimeoutCallback implements BaseSnackbar.OnTimeoutListener {

    public final BaseSnackbar snackbar;

    public DismissTimeoutCallback(BaseSnackbar snackbar) {
        this.snackbar = snackbar;
    }
}
