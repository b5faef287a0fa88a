package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel

/**
 * Arguments go in as user, code, password, and the result is published on logoutResult.
 */
suspend fun UserViewModel.userPasswordResetCoroutine(
    user: String,
    code: String,
    password: String
) {
    logoutResult.setData(BaseBean(model.getAppSettings().updatePasswordByPhone(user, code, password)))
}
