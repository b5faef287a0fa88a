package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.viewmodel.UserViewModel

/**
 * Publishes the register result on refreshResult; the last argument is always "1".
 */
suspend fun UserViewModel.userRegisterCoroutine(
    user: String,
    password: String,
    code: String
) {
    refreshResult.setData(BaseBean(model.getAppSettings().register(user, password, code, "1")))
}
