/*
 * Runnable that hides the host BallListFragment's skeleton screen; that field must already be set
 * when it runs.
 */
package app.football.ui;

import app.ui.widget.skeleton.SkeletonScreen;

public final class HideSkeletonRunnable implements Runnable {

    public final BallListFragment host;

    @Override
    public final void run() {
        SkeletonScreen skeleton = this.host.skeletonScreen;
        skeleton.hide();
    }

    public HideSkeletonRunnable(BallListFragment host) {
        this.host = host;
    }
}
