/*
 * Exposes login, SMS-code and profile-update actions to the UI through SingleLiveEvent fields.
 * Each action runs inside launchRequest, where the first block calls the model and posts a
 * BaseBean wrapping the response. The trailing lambda posts a BaseBean built from an error code
 * and message instead. Login also persists the shared UserModel.currentUser, which getUserInfo
 * reads after a one-time restore.
 */
package com.raldeza.ballsaintscore.viewmodel

import android.app.Application
import app.common.SingleLiveEvent
import com.raldeza.ballsaintscore.base.BaseViewModels
import com.raldeza.ballsaintscore.bean.BaseBean
import com.raldeza.ballsaintscore.bean.UserInfo
import com.raldeza.ballsaintscore.model.UserModel

class UserViewModel(application: Application) : BaseViewModels<UserModel>(application) {

    @JvmField val infoLiveData = SingleLiveEvent<BaseBean<UserInfo>>()
    @JvmField val loginResult = SingleLiveEvent<BaseBean<UserInfo>>()
    @JvmField val flagLiveData = SingleLiveEvent<Boolean>()
    @JvmField val smsResult = SingleLiveEvent<BaseBean<UserInfo>>()
    @JvmField val refreshResult = SingleLiveEvent<BaseBean<UserInfo>>()
    @JvmField val logoutResult = SingleLiveEvent<BaseBean<UserInfo>>()
    @JvmField val updateResult = SingleLiveEvent<BaseBean<UserInfo>>()

    /** 获取当前用户，确保已从存储中恢复 */
    fun getUserInfo(): UserInfo? {
        // Restoration runs only while UserModel.restoreDone is false, so repeated calls return the
        // already-loaded user without reading storage again.
        if (!UserModel.restoreDone) {
            // 恢复用户信息
            UserModel.restoreUser(getApplication<Application>())
        }
        return UserModel.currentUser
    }

    /**
     * 账号密码登录
     */
    fun loginByAccount(phone: String, password: String) {
        launchRequest({
            val info = model.loginByAccount(phone, password)
            // A statusCode of 0 is treated as success; any other code still reaches loginResult
            // but leaves the stored user unchanged.
            if (info.statusCode == 0) {
                // 登录成功：记录手机号并保存当前用户
                UserModel.currentUser.setRealPhone(phone)
                UserModel.saveUser(getApplication<Application>())
            }
            loginResult.value = BaseBean(info)
        }) { code, msg ->
            loginResult.value = BaseBean(code, msg)
        }
    }

    /**
     * 发送短信验证码
     * @param phone   手机号
     * @param type    验证类型（如验证码类型）
     */
    fun sendSms(phone: String, type: String) {
        launchRequest({
            val result = model.getApiService().sendSms(phone, type)
            smsResult.value = BaseBean(result)
        }) { code, msg ->
            smsResult.value = BaseBean(code, msg)
        }
    }

/**
 * 修改用户信息（昵称、年龄、性别、个人签名等）
 */
fun updateUserInfo(
    id: Int,
    nickName: String,
    age: String,
    gender: String,
    sign: String,
    img: String?,
    authToken: String,
    authUserId: String) {
    launchRequest({
        val result = model.getApiService().updateUserInfo(
            id,
            nickName,
            age,
            gender,
            sign,
            img,
            authToken,
            authUserId
        )
        // The response is wrapped with no status check, so observers must inspect its status
        // themselves.
        updateResult.value = BaseBean(result)
    }) { code, msg ->
        updateResult.value = BaseBean(code, msg)
    }
}
}
