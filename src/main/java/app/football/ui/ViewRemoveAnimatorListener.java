/*
 * Removes a view from the parent fragment's ll_event_root layout once an animation on it ends,
 * first setting it GONE; the start, repeat and cancel callbacks do nothing.
 */
package app.football.ui;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;

import com.raldeza.ballsaintscore.R;

import org.jetbrains.annotations.NotNull;

public final class ViewRemoveAnimatorListener implements Animator.AnimatorListener {
    public final FootBallFragment parentFragment;
    public final View view;

    public void onAnimationCancel(@NotNull Animator animator) {
    }

    /**
     * Animator.cancel also calls onAnimationEnd, so a cancelled animation removes the view as
     * well.
     */
    public void onAnimationEnd(@NotNull Animator animator) {
        this.view.setVisibility(View.GONE);
        ((LinearLayout) (this.parentFragment.getCachedView(R.id.ll_event_root))).removeView(this.view);
    }

    public void onAnimationRepeat(@NotNull Animator animator) {
    }

    public void onAnimationStart(@NotNull Animator animator) {
    }

    /**
     * Both references are held for the listener's lifetime and used only when the animation ends.
     */
    public ViewRemoveAnimatorListener(FootBallFragment parentFragment, View view) {
        this.parentFragment = parentFragment;
        this.view = view;
    }
}
