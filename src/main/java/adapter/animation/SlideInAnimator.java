package adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Slides the view up from one view-height below its resting place.
 */
public final class SlideInAnimator implements AnimatorProvider {

    @Override
    public Animator[] createAnimators(View view) {
        // Uses the measured height. An unmeasured view reports 0, so there is no visible slide.
        Object animator = ObjectAnimator.ofFloat(view, "translationY", view.getMeasuredHeight(), 0.0F);
        ((ObjectAnimator) animator).setDuration((long) 400);
        ((ObjectAnimator) animator).setInterpolator((new DecelerateInterpolator((float) 1.3)));
        return new Animator[]{(Animator) animator};
    }
}
