package app.viewmodel.coroutine

import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.UserViewModel

suspend fun UserViewModel.loginByPhoneCoroutine(
        phone: String,
        pwd: String
) {
    val userBaseBean = (model as UserModel).loginByPhone(phone, pwd)
    // Status 0 is success; the entered phone is stored on the current user and persisted.
    if (userBaseBean.statusCode == 0) {
        UserModel.getCurrentUser()!!.realPhone = phone
        UserModel.saveUser(getApplication())
    }
    // Posted on failure too.
    loginResult.value = BaseBean(userBaseBean)
}
