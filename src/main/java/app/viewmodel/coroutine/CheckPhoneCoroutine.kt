package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.UserViewModel

suspend fun UserViewModel.checkPhoneCoroutine(
        phone: String
) {
    // Posts the wrapped result whatever code the server returns.
    infoLiveData.value = BaseBean((model as UserModel).appSettings.validatePhone(
            phone))
}
