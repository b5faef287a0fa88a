/*
 * Shows a text message in a custom top snackbar attached to the activity most recently started, as
 * recorded by ActivityTracker. showSnackbar finds a parent view in that activity's window,
 * inflates the content into it, then queues the snackbar with the shared SnackbarManager under its
 * lock. Empty messages are ignored.
 */
package app.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.ui.widget.BaseSnackbar;
import app.ui.widget.SnackbarManager;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.widget.KokSnackbar;
import com.raldeza.ballsaintscore.widget.SnackbarContentLayout;

import kotlin.jvm.internal.Intrinsics;

public final class SnackbarHelper {
	public static Activity currentActivity;

	public static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

	public static final SnackbarHelper instance = new SnackbarHelper();

	@SuppressLint("WrongConstant")
	public final void showSnackbar(String msgStr) {
		Intrinsics.checkNotNullParameter(msgStr, "msgStr");
		if (!TextUtils.isEmpty(msgStr)) {

			Activity activity = currentActivity;
			Window window;
			View view;
			if (activity != null && (window = activity.getWindow()) != null) {
				view = window.getDecorView();
			} else {
				view = null;
			}
			// Fails with an exception when no activity has been started yet or it has no window.
			Intrinsics.checkNotNull(view);

			// Walk up to a CoordinatorLayout or the content frame, remembering the last FrameLayout seen
			ViewGroup targetParent = null;
			View currentParent = view;
			// Moving up from the decor view through View parents, a CoordinatorLayout or the
			// android.R.id.content frame ends the search at once; any other FrameLayout is kept as
			// a fallback, replaced by the next one higher up. The walk stops when a parent is not
			// a View.
			do {
				if ((currentParent instanceof CoordinatorLayout)) {
					targetParent = (ViewGroup)currentParent;
					break;
				} else if ((currentParent instanceof FrameLayout)) {
					if (currentParent.getId() == android.R.id.content) {
						targetParent = (ViewGroup)currentParent;
						break;
					} else {
						targetParent = (ViewGroup)currentParent;
					}
				}
				ViewParent curr = currentParent.getParent();
				currentParent = ((curr instanceof View) ? (View)curr : null);
			} while (currentParent != null);

			if (targetParent == null) {
				throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
			}

			// Inflated against targetParent for its layout params but not added to it here.
			SnackbarContentLayout content = (SnackbarContentLayout)LayoutInflater.from(targetParent.getContext()).inflate(R.layout.design_layout_topsnackbar_include, targetParent, false);
			BaseSnackbar kokSnackbar = new KokSnackbar(targetParent, content, content);
			((SnackbarContentLayout)kokSnackbar.view.getChildAt(0)).getMessageView().setText(msgStr);
			kokSnackbar.duration = -1;

			SnackbarManager manager = SnackbarManager.getInstance();
			int duration = kokSnackbar.duration;
			SnackbarManager.Callback callback = kokSnackbar.callback;
			synchronized (manager.lock) {
				// If this snackbar's callback is already current, its duration is updated, its
				// pending handler messages removed and dismissRecord called on it, with nothing
				// queued.
				if (manager.isCurrent(callback)) {
					SnackbarManager.SnackbarRecord current = manager.current;
					current.duration = duration;
					manager.handler.removeCallbacksAndMessages(current);
					manager.dismissRecord(manager.current);
					return;
				}
				// Otherwise the snackbar becomes the next record, reusing the existing one when
				// its callback already matches.
				if (manager.isNext(callback)) {
					SnackbarManager.SnackbarRecord next = manager.next;
					next.duration = duration;
				} else {
					manager.next = new SnackbarManager.SnackbarRecord(duration, callback);
				}

				SnackbarManager.SnackbarRecord current = manager.current;
				// showNext runs only when nothing is current or cancelRecord(current, 4) returns
				// false; current is cleared first.
				if (current == null || !manager.cancelRecord(current, 4)) {
					manager.current = null;
					manager.showNext();
				}

				return;
			}
		}
	}
}
