package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.raldeza.ballsaintscore.widget.KokSnackbar;

/**
 * A snackbar that slides down from the top of its parent, stays for its duration and slides back
 * up. SnackbarManager shows one at a time through callback.
 */
public abstract class BaseSnackbar<B extends BaseSnackbar<B>> {

    public static final Handler handler = new Handler(Looper.getMainLooper());

    private final ViewGroup parent;

    // Child 0 is the content.
    public final SnackbarLayout view;

    public final View contentLayout;

    public int duration;

    // The manager may call these off the main thread, so both are posted to it.
    public final SnackbarManager.Callback callback = new SnackbarManager.Callback() {
        @Override
        public void show() {
            handler.post(BaseSnackbar.this::showView);
        }

        @Override
        public void dismiss(int event) {
            handler.post(new DismissRunnable(new DismissTimeoutCallback(BaseSnackbar.this)));
        }
    };

    private ValueAnimator animator;

    private boolean hiding;

    protected BaseSnackbar(ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.contentLayout = content;
        this.view = new KokSnackbar.SnackbarLayout(parent.getContext(), null);
        view.addView(content);
    }

    // Adds the view at the top of the parent, slides it down and starts the timeout.
    private void showView() {
        ViewGroup.LayoutParams params;
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coordinatorParams.gravity = Gravity.TOP;
            SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
            behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END);
            behavior.setListener(new SwipeDismissListener(this));
            coordinatorParams.setBehavior(behavior);
            params = coordinatorParams;
        } else {
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        }
        parent.addView(view, params);
        // Measured now so the view starts out of sight, above the parent's top edge.
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        view.setTranslationY(-height);
        slide(-height, 0);
        animator.start();
        SnackbarManager.getInstance().onShown(callback);
    }

    // Prepares animator to move the view's translationY from 'from' to 'to'.
    private void slide(int from, int to) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(AnimationInterpolators.interpolator);
        animator.setDuration(250);
        animator.addUpdateListener(new TranslationUpdateListener(this));
    }

    /**
     * Hides the snackbar. A view on screen slides up first, and SnackbarAnimatorListener calls
     * this again when it is out of sight; then the view is removed and the manager shows the next
     * snackbar. Calls while it slides up are ignored. Main thread only.
     */
    public void dismiss(int event) {
        if (hiding) {
            if (animator.getAnimatedFraction() < 1f) {
                return;
            }
        } else if (view.getParent() != null && view.getVisibility() == View.VISIBLE) {
            hiding = true;
            slide((int) view.getTranslationY(), -view.getMeasuredHeight());
            animator.addListener(new SnackbarAnimatorListener(this, event));
            animator.start();
            return;
        }
        parent.removeView(view);
        SnackbarManager.getInstance().onDismissed(callback);
    }

    /** Implemented by the content view. */
    public interface ContentViewCallback {
    }

    public interface OnVisibilityListener {
    }

    public interface OnTimeoutListener {
    }

    public static class SnackbarLayout extends FrameLayout {
        public SnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
