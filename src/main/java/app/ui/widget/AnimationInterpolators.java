/*
 * Holds a single shared fast-out-slow-in interpolator that any animation can reuse instead of
 * creating its own instance.
 */
package app.ui.widget;

import android.view.animation.Interpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class AnimationInterpolators {
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();
}
