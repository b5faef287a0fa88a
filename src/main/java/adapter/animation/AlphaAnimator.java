package adapter.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class AlphaAnimator implements AnimatorProvider {

    public final float startAlpha;

    @Override
    public Animator[] createAnimators(View view) {
        // Fades from startAlpha up to fully opaque.
        Object animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{this.startAlpha, 1.0F});
        ((ObjectAnimator) animator).setDuration((long) 300);
        ((ObjectAnimator) animator).setInterpolator((new LinearInterpolator()));
        return new Animator[]{(Animator) animator};
    }

    /**
     * If bit 0 of flags is set, the fade starts from 0 and the startAlpha argument is ignored.
     */
    public AlphaAnimator(float startAlpha, int flags) {
        this.startAlpha = (flags & 1) != 0 ? 0.0F : startAlpha;
    }
}
