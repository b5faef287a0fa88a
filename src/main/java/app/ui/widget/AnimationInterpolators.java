package app.ui.widget;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationInterpolators {
    /**
     * Only the l.m.a.a.b instance is kept. The other interpolators are created and discarded.
     */
    public static final Interpolator interpolator;

    static {
        new LinearInterpolator();
        interpolator = new l.m.a.a.b();
        new l.m.a.a.a();
        new l.m.a.a.c();
        new DecelerateInterpolator();
    }
}
