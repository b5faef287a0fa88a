/*
 * Starts a target activity directly for a logged-in user, or otherwise starts the login screen for
 * a result and records the target and its arguments in loginRequests under a fresh request code.
 * The user is restored first when UserModel reports the restore has not happened yet.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.raldeza.ballsaintscore.bean.LoginHelperBean;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.ui.MeLoginActivity;

public final class LoginHelper {
	public static int requestCode = 0xFF;
	public static final SparseArray<LoginHelperBean> loginRequests = new SparseArray<>();

	public static final LoginHelper instance = new LoginHelper();

	public final void launchWithLogin(androidx.fragment.app.FragmentActivity activity,
			Bundle args,
			Class<? extends Activity> targetActivity) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
		if (!UserModel.restoreDone) {
			UserModel.Companion.restoreUser(activity);
		}
		if (TextUtils.isEmpty(UserModel.currentUser.getToken())) {
			// A null or empty token counts as logged out; requestCode starts at 255 and grows by
			// one per deferred launch, so the first is keyed 256, the next 257.
			requestCode = requestCode + 1;
			loginRequests.put(requestCode, new LoginHelperBean(args, targetActivity));
			Intent intent = new Intent(activity, MeLoginActivity.class);
			activity.startActivityForResult(intent, requestCode);
		} else {
			Intent intent = new Intent(activity, targetActivity);
			if (args != null) {
				intent.putExtras(args);
			}
			activity.startActivity(intent);
		}
	}
}
