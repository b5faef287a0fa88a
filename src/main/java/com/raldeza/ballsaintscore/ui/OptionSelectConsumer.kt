/*
 * Receives the option picked in a GenderDialogFragment and writes it into the activity's userInfo
 * before calling uploadUserInfo. Kind 0 stores the label as age, and kind 1 stores gender "1" or
 * "2".
 */
package com.raldeza.ballsaintscore.ui

import io.reactivex.rxjava3.functions.Consumer

class OptionSelectConsumer<T : Any>(private val kind: Int, private val activity: MeUserInfoActivity) :
    Consumer<T> {
    override fun accept(result: T) {
        when (kind) {
            0 -> {
                activity.userInfo.age = result as String
                activity.uploadUserInfo()
            }
            1 -> {
                val genderIndex = if (result as String == "男") 1 else 2
                activity.userInfo.gender = genderIndex.toString()
                activity.uploadUserInfo()
            }
            else -> throw NullPointerException()
        }
    }
}
