/*
 * Keeps the signed-in user in one shared in-memory UserInfo and stores it as Gson JSON in a
 * private SharedPreferences file whose name includes the package name. The login calls fetch a
 * UserInfo from the API service and copy it into currentUser through applyUserInfo, which ignores
 * any response whose statusCode is not 0. Login does not write to disk, so saveUser must be called
 * for the user to survive a restart, and restoreUser reloads it.
 */
package com.raldeza.ballsaintscore.model

import android.content.Context
import android.text.TextUtils
import app.base.SettingsProvider
import app.common.Globals
import com.google.gson.Gson
import com.raldeza.ballsaintscore.bean.UserInfo

class UserModel : SettingsProvider() {

    companion object {
        /**
         * Set by restoreUser before it reads anything, so it is true even when no stored user was
         * found.
         */
        @JvmField var restoreDone: Boolean = false
        /**
         * Changed field by field and never replaced, so any code holding this reference sees every
         * login, restore and clear.
         */
        @JvmField var currentUser: UserInfo = UserInfo()

        fun saveUser(context: Context) {
            val gson = Gson()
            val userJson = gson.toJson(currentUser)
            val spf = context.getSharedPreferences(
                "user_info" + context.packageName,
                Context.MODE_PRIVATE
            )
            val spe = spf.edit()
            spe.putString("user_key" + context.packageName, userJson)
            // commit writes synchronously on the calling thread and returns a success flag, which
            // is ignored here.
            spe.commit()
        }

        fun clearUserData(context: Context) {
            currentUser.token = null
            currentUser.id = 0
            currentUser.deviceId = ""
            currentUser.nickName = ""
            currentUser.phone = ""
            currentUser.img = ""
            currentUser.email = ""
            currentUser.age = ""
            currentUser.sign = ""
            currentUser.gender = ""
            currentUser.setPwd = 0
            //从SharedPreferences中删除登录信息
            val spf = context.getSharedPreferences(
                "user_info" + context.packageName,
                Context.MODE_PRIVATE
            )
            val spe = spf.edit()
            // Putting null removes the key, so a later restoreUser finds nothing and leaves the
            // cleared fields as they are.
            spe.putString("user_key" + context.packageName, null)
            spe.putString("user_info" + context.packageName, null)
            spe.commit()
        }

        fun restoreUser(context: Context) {
            restoreDone = true
            val spf = context.getSharedPreferences(
                "user_info" + context.packageName,
                Context.MODE_PRIVATE
            )
            val userJson = spf.getString("user_key" + context.packageName, null)
            // isEmpty is true for a missing key (null) and for an empty string, so in either case
            // currentUser stays unchanged.
            if (!TextUtils.isEmpty(userJson)) {
                val us = Gson().fromJson(userJson, UserInfo::class.java)
                applyUserInfo(us)
            }
        }

        /**
         * statusCode itself is never copied; for example, a response with statusCode 1 leaves
         * every field of currentUser untouched.
         */
        fun applyUserInfo(us: UserInfo) {
            if (us.statusCode == 0) {  //仅在状态代码为0时候，应用到currentUser
                currentUser.id = us.id
                currentUser.token = us.token
                currentUser.deviceId = us.deviceId
                currentUser.nickName = us.nickName
                currentUser.phone = us.phone
                currentUser.img = us.img
                currentUser.email = us.email
                currentUser.age = us.age
                currentUser.sign = us.sign
                currentUser.gender = us.gender
                currentUser.setPwd = us.setPwd
            }
        }
    }


    suspend fun loginByAccount(account: String, password: String): UserInfo {
        val deviceNumber = Globals.M_UUID
        val userInfo = getApiService().loginByPassword(account, password, deviceNumber)
        applyUserInfo(userInfo)
        // The raw response is returned even when applyUserInfo rejected it, so callers must check
        // statusCode themselves.
        return userInfo
    }

    suspend fun loginByPhone(phone: String, code: String): UserInfo {
        val deviceNumber = Globals.M_UUID
        // Same flow as loginByAccount, but it sends the device UUID plus a fixed "1" argument to
        // the SMS-code login.
        val userInfo = getApiService().loginBySmsCode(phone, code, deviceNumber, "1")
        applyUserInfo(userInfo)
        return userInfo
    }
}
