package adapter.animation;

import android.animation.Animator;
import android.view.View;

/**
 * Supplies the animators to run on a view. The array can hold several.
 */
public interface AnimatorProvider {

    Animator[] createAnimators(View view);
}
