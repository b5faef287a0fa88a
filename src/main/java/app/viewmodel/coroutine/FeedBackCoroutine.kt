/*
 * Sends a feedback form holding the contact, the text, the device id and, for a logged-in user,
 * the user id, then posts success as a boolean on feedBackResult. A non-200 code also shows the
 * server's message, or a fixed fallback when that is empty, in a snackbar.
 */
package app.viewmodel.coroutine

import android.text.TextUtils
import app.common.Globals.M_UUID
import app.common.SnackbarHelper
import com.google.gson.Gson
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.FeedBackViewModel
import okhttp3.MediaType
import okhttp3.RequestBody
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun FeedBackViewModel.feedBackCoroutine(
        phone: String,
        content: String
) {
    // Restores the saved user first, so the token check below sees the stored login.
    if (!UserModel.restoreDone) {
        UserModel.restoreUser(getApplication())
    }
    val token = UserModel.currentUser.token
    // Zero is sent when the token is empty, meaning no logged-in user.
    var userId = 0
    if (!TextUtils.isEmpty(token)) {
        userId = UserModel.currentUser.id
    }
    val requestMap = HashMap<String, Any>()
    requestMap["userId"] = userId
    requestMap["contact"] = phone
    requestMap["content"] = content
    requestMap["deviceId"] = M_UUID!!

    val apiService = model.apiService
    val requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), Gson().toJson(requestMap))
    val baseBean = apiService.submitFeedback(requestBody)
    if (baseBean.code != 200) {
        val message = if (!TextUtils.isEmpty(baseBean.message)) baseBean.message else "提交失败"
        SnackbarHelper.instance.showSnackbar(message!!)
    }
    // True only for code 200; any other code gives false after the snackbar.
    feedBackResult.value = baseBean.code == 200
}

/** The same as a class, the form its callers build: `FeedBackCoroutine(vm, args…, null)`. */
class FeedBackCoroutine(private val vm: FeedBackViewModel, private val phone: String, private val content: String, completion: Continuation<*>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = vm.feedBackCoroutine(phone, content)
}
