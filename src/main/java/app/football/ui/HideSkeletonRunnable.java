package app.football.ui;

import app.base.BaseFragment;
import app.ui.widget.skeleton.SkeletonScreen;

public final class HideSkeletonRunnable implements Runnable {

    public final BaseFragment host;

    @Override
    public final void run() {
        // skeletonScreen must be set before this runs, otherwise hide() throws
        // NullPointerException.
        SkeletonScreen skeleton = this.host.skeletonScreen;
        skeleton.hide();
    }

    public HideSkeletonRunnable(BaseFragment host) {
        this.host = host;
    }
}
