/*
 * Runnable that sets RESULT_OK with an empty Intent on the host fragment's activity and then
 * finishes that activity. getActivity() is read again before each step and null is skipped, so
 * running after the fragment has detached does nothing.
 */
package app.ui.callback;

import android.app.Activity;
import android.content.Intent;

import app.base.BaseFragment;

public final class FinishWithResultRunnable implements Runnable {

    public final BaseFragment host;

    @Override
    public final void run() {
        Intent result = new Intent();
        BaseFragment fragment = this.host;
        Activity activity = fragment.getActivity();

            if (activity != null) {
                activity.setResult(Activity.RESULT_OK, result);
            }

            activity = fragment.getActivity();
            if (activity != null) {
                activity.finish();
            }
    }

    public FinishWithResultRunnable(BaseFragment host) {
        this.host = host;
    }
}
