/*
 * Registered as activity lifecycle callbacks, it publishes the most recently started activity into
 * SnackbarHelper.currentActivity, which showSnackbar uses to find a window to attach to. Every
 * callback rejects a null activity (and a null outState) through the Kotlin null checks, and only
 * onActivityStarted does anything beyond that.
 */
package app.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
	}

	@Override
	public void onActivityResumed(Activity activity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(outState, "outState");
	}

	@Override
	public void onActivityStarted(Activity activity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
		// Set on start and not cleared by the stop or destroy callbacks, so the field keeps the
		// last started activity until another one starts.
		SnackbarHelper.currentActivity = activity;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
	}
}
