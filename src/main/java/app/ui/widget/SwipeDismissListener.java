/*
 * Handles a finished swipe on a snackbar view by hiding the view, then, under the snackbar
 * manager's lock, finding whether the snackbar's callback owns the current or the queued record
 * and cancelling that record with 0.
 */
package app.ui.widget;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.Objects;

/**
 * Hides the swiped view and hands the snackbar's record back to the snackbar manager.
 */
public class SwipeDismissListener implements SwipeDismissBehavior.OnDismissListener {

    public final BaseSnackbar snackbar;

    public SwipeDismissListener(BaseSnackbar snackbar){
        this.snackbar = snackbar;
    }

    public void onDismiss(View view) {
        view.setVisibility(View.GONE);
        BaseSnackbar snackbar = this.snackbar;
        Objects.requireNonNull(snackbar);
        SnackbarManager manager = SnackbarManager.getInstance();
        SnackbarManager.Callback callback = snackbar.callback;
        // The current/next check and the cancel share one lock so the manager cannot swap records
        // between them.
        synchronized (manager.lock) {
            SnackbarManager.SnackbarRecord record;
            if (manager.isCurrent(callback)) {
                record = manager.current;
            } else {
                if (!manager.isNext(callback)) {
                    // A callback that is neither current nor next has no record to cancel, so only
                    // the view is hidden.
                    return;
                }
                record = manager.next;
            }
            manager.cancelRecord(record, 0);
        }
    }

    /**
     * Drag state changes need no handling.
     */
    public void onDragStateChanged(int state) {
    }
}
