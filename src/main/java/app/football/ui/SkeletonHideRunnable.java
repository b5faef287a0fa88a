/*
 * When run, hides the skeleton screen of the owner's host; if that host's mSkeletonScreen is null
 * it throws the Kotlin uninitialized-property exception naming that field instead.
 */
package app.football.ui;

import app.ui.widget.skeleton.SkeletonScreen;

import kotlin.jvm.internal.Intrinsics;

public final class SkeletonHideRunnable implements Runnable {
    public final SkeletonOwner owner;

    public final void run() {
        SkeletonScreen skeletonScreen = this.owner.host.mSkeletonScreen;
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mSkeletonScreen");
            throw null;
        }
    }

    public SkeletonHideRunnable(SkeletonOwner owner) {
        this.owner = owner;
    }
}
