package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.SetViewModel

suspend fun SetViewModel.logOutCoroutine() {
    // The flag is cleared before the logout call, so it stays false even if logOut throws.
    UserModel.restoreDone = false
    model.getAppSettings().logOut(getUserInfo().id)
    voidResult.setData(null)
}
