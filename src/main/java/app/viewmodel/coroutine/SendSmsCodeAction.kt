package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.model.SetModel
import com.raldeza.ballsaintscore.viewmodel.SetViewModel

suspend fun SetViewModel.sendSmsCodeAction(phone: String) {
    val helper = SnackbarHelper.instance
    val bean = (model as SetModel).getAppSettings().sendSmsCode(phone)
    if (bean.code != 200) {
        val message = bean.message
        if (!TextUtils.isEmpty(message)) {
            // TextUtils.isEmpty is true for null, so the non-null assertion cannot throw here.
            helper.showSnackbar(message!!)
        } else {
            helper.showSnackbar("发送失败")
        }
    }
    // Reports true only for code 200; a snackbar is shown only on failure.
    firstBooleanResult.i(bean.code == 200)
}
