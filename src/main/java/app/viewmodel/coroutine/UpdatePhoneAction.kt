/*
 * Sends a new phone number and SMS code to the API. On a 200 response it updates the stored user's
 * full and masked numbers and saves the user. On any other code it shows a snackbar. Either way it
 * posts the outcome to secondBooleanResult. The class is a suspend-lambda wrapper that forwards
 * its arguments.
 */
package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.SnackbarHelper
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun SetViewModel.updatePhoneAction(phone: String, smsCode: String) {
    val helper = SnackbarHelper.instance
    val bean = model.getApiService().updatePhone(userInfo.id,
        phone, smsCode)
    if (bean.code == 200) {
        userInfo.realPhone = phone
        // Shown phone number has its middle digits masked
        userInfo.phone = if (!TextUtils.isEmpty(phone)) {
            var hiddenPhone: String
            try {
                // Indices 3 to 7 are replaced, so "13812345678" becomes "138*****678". A number
                // shorter than 8 characters throws, and the shown phone is left empty.
                hiddenPhone = phone.replaceRange(3, 8, "*****")
            } catch (e: IndexOutOfBoundsException) {
                hiddenPhone = ""
                e.printStackTrace()
            }
            hiddenPhone
        } else {
            ""
        }
        // Runs only after both phone fields are set, so the saved user holds the new values.
        UserModel.saveUser(getApplication())
    } else {
        val message = bean.message
        if (!TextUtils.isEmpty(message)) {
            // toString() is used here rather than message!!, as in the other actions; since the
            // string is non-empty at this point, the effect is the same.
            helper.showSnackbar(message.toString())
        } else {
            helper.showSnackbar("修改失败")
        }
    }
    secondBooleanResult.setValue(bean.code == 200)
}

/** The same as a class, the form its callers build: `UpdatePhoneAction(vm, args…, null)`. */
class UpdatePhoneAction(private val vm: SetViewModel, private val phone: String, private val smsCode: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.updatePhoneAction(phone, smsCode)
}
