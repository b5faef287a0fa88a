/*
 * Applies each frame of an integer value animator as the snackbar view's Y translation and keeps
 * the last value applied.
 */
package app.ui.widget;

import android.animation.ValueAnimator;

/**
 * Moves the snackbar's view along the Y axis with the animated value.
 */
public class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseSnackbar snackbar;
    public int lastTranslationY;

    public TranslationUpdateListener(BaseSnackbar snackbar){
        this.snackbar = snackbar;
        lastTranslationY = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; a float animator
        // makes this cast throw.
        int curTranslationY = (int) animation.getAnimatedValue();
        snackbar.view.setTranslationY(curTranslationY);
        lastTranslationY = curTranslationY;
    }
}
