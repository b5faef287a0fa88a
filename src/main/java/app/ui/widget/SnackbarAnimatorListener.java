/*
 * Ties one snackbar animator to the snackbar's content: on start the message and, if visible, the
 * action button fade out over 180 ms, and on end the stored state goes to dismiss().
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.raldeza.ballsaintscore.widget.SnackbarContentLayout;

/**
 * Fades out the text inside of the snackbar when the animation starts and
 * passes the stored state to the snackbar when it ends.
 */
public class SnackbarAnimatorListener extends AnimatorListenerAdapter {
    public final BaseSnackbar snackbar;
    /**
     * Passed unchanged to snackbar.dismiss once the animator ends.
     */
    public final int targetState;

    public SnackbarAnimatorListener(BaseSnackbar snackbar, int targetState){
        this.snackbar = snackbar;
        this.targetState = targetState;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Assumes contentLayout is a SnackbarContentLayout; any other type throws
        // ClassCastException here.
        final com.raldeza.ballsaintscore.widget.SnackbarContentLayout contentLayout=(SnackbarContentLayout) snackbar.contentLayout;
        // Alpha is reset to 1 first so each fade starts fully opaque, even if an earlier fade left
        // it lower.
        contentLayout.messageView.setAlpha(1f);
        contentLayout.messageView.animate().alpha(0f).setDuration(180)
                .setStartDelay(0).start();
        // A hidden action view is neither reset nor faded.
        if (contentLayout.actionView.getVisibility() == View.VISIBLE) {
            contentLayout.actionView.setAlpha(1f);
            contentLayout.actionView.animate().alpha(0f).setDuration(180)
                    .setStartDelay(0).start();
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, because Animator.cancel() reports end after cancel, so the
        // snackbar is dismissed either way.
        snackbar.dismiss(targetState);
    }
}
