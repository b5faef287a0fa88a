/*
 * Either sets a first password or changes an existing one, chosen by the isSetPwd intent extra
 * read in initView. In set mode the old-password group is hidden, and in both modes the et_phone
 * and et_phone_new fields act as the new and confirm password. A single text watcher enables
 * submit only while every required field has at least 6 characters. Submit then checks that the
 * two new entries match and pass isPwd before launching SetPwdAction or UpdatePasswordCoroutine.
 * When secondBooleanResult reports success, set mode marks the user as having a password and saves
 * it, and the screen closes.
 */
package com.raldeza.ballsaintscore.ui

import android.text.Editable
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import app.base.BaseViewModelActivity
import app.common.SimpleTextWatcher
import app.common.SnackbarHelper
import app.viewmodel.coroutine.SetPwdAction
import app.viewmodel.coroutine.SetPwdJob
import app.viewmodel.coroutine.UpdatePasswordCoroutine
import app.viewmodel.coroutine.UpdatePwdErrorHandler
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.model.UserModel
import com.raldeza.ballsaintscore.viewmodel.SetViewModel
import java.util.regex.Pattern

/**
 * 设置密码
 * **/
class SetPasswordActivity : BaseViewModelActivity<SetViewModel>(), View.OnClickListener {

    /**
     * True when setting a first password and false when changing one; it is read once in initView
     * and used by the watcher and the observer, while onClick decides by the group's visibility,
     * which initView keeps in step with this flag.
     */
    private var setPwdMode = false

    override fun getLayoutId(): Int = R.layout.activity_set_pwd

    override fun getViewModelClass(): Class<SetViewModel> = SetViewModel::class.java

    override fun initView() {
        // A missing extra defaults to false, which means change mode.
        setPwdMode = intent.getBooleanExtra("isSetPwd", false)

        if (setPwdMode) {
            // Hiding the group removes the old-password row, so et_old is not needed in this mode.
            findViewById<Group>(R.id.view_modify_pwd).visibility = View.GONE
            findViewById<TextView>(R.id.tv_title).text = "设置密码"
        } else {
            findViewById<Group>(R.id.view_modify_pwd).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_phone).text = "新  密  码"
            findViewById<TextView>(R.id.tv_phone_new).text = "确认新密码"
            findViewById<TextView>(R.id.tv_title).text = "修改密码"
            findViewById<EditText>(R.id.et_phone_new).hint = "请再次输入新密码"
        }
    }

    override fun initObserver() {
        // 修改密码
        viewModel.secondBooleanResult.observe(this) {
            dismissLoading()

            if (it) {
                // Only set mode updates the cached user: setPwd is set to 1 and UserModel.saveUser
                // is called with the application.
                val success = if (setPwdMode) {
                    viewModel.userInfo.setPwd = 1
                    UserModel.saveUser(application)
                    "设置成功"
                } else "修改成功"
                SnackbarHelper.instance.showSnackbar(success)
                // The close is posted 500 ms later so the success snackbar can be seen first.
                findViewById<View>(R.id.btn_submit)
                    .postDelayed({ finish() }, 500)
            }
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)
        findViewById<View>(R.id.ll_eys).setOnClickListener(this)
        findViewById<View>(R.id.ll_eys_2).setOnClickListener(this)
        findViewById<View>(R.id.ll_eys_old).setOnClickListener(this)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)

        // One watcher instance is attached to all three fields, so any change rechecks the whole
        // form, not just the edited field.
        val passwordWatcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val button = findViewById<AppCompatButton>(R.id.btn_submit)
                val pwdOne = findViewById<EditText>(R.id.et_old).text?.toString()?.trim()
                val pwdTwo = findViewById<EditText>(R.id.et_phone).text?.toString()?.trim()
                val pwdThree = findViewById<EditText>(R.id.et_phone_new).text?.toString()?.trim()

                // For example, in set mode a new password "abc123" with confirm "abc12" keeps
                // submit disabled and et_old is ignored; in change mode all three trimmed fields
                // need 6 or more characters.
                button.isEnabled = if (setPwdMode) pwdTwo != null && pwdThree != null
                        && pwdTwo.length >= 6 && pwdThree.length >= 6
                else pwdOne != null && pwdTwo != null && pwdThree != null
                        && pwdOne.length >= 6 && pwdTwo.length >= 6 && pwdThree.length >= 6
            }
        }

        findViewById<EditText>(R.id.et_old).addTextChangedListener(passwordWatcher)
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(passwordWatcher)
        findViewById<EditText>(R.id.et_phone_new).addTextChangedListener(passwordWatcher)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            // Each eye toggle flips its icon's selected state and switches its field between
            // masked and plain text.
            R.id.ll_eys -> {
                val eye: ImageView = findViewById(R.id.iv_eye)
                eye.isSelected = !eye.isSelected

                val etPhone: EditText = findViewById(R.id.et_phone)
                etPhone.transformationMethod =
                    if (etPhone.transformationMethod == PasswordTransformationMethod.getInstance()) {
                        // 改成输入密码可见
                        HideReturnsTransformationMethod.getInstance()
                    } else {
                        // 改成密码不可见
                        PasswordTransformationMethod.getInstance()
                    }

                // Moves the cursor to the end of the text after the switch.
                etPhone.setSelection(etPhone.text.length)
            }
            // Same toggle as above, for the confirm field.
            R.id.ll_eys_2 -> {
                val eye: ImageView = findViewById(R.id.iv_eye2)
                eye.isSelected = !eye.isSelected

                val etPhone: EditText = findViewById(R.id.et_phone_new)
                etPhone.transformationMethod =
                    if (etPhone.transformationMethod == PasswordTransformationMethod.getInstance()) {
                        // 改成输入密码可见
                        HideReturnsTransformationMethod.getInstance()
                    } else {
                        // 改成密码不可见
                        PasswordTransformationMethod.getInstance()
                    }

                etPhone.setSelection(etPhone.text.length)
            }
            // Same toggle as above, for the old-password field.
            R.id.ll_eys_old -> {
                val eye: ImageView = findViewById(R.id.iv_eye_old)
                eye.isSelected = !eye.isSelected

                val etPhone: EditText = findViewById(R.id.et_old)
                etPhone.transformationMethod =
                    if (etPhone.transformationMethod == PasswordTransformationMethod.getInstance()) {
                        // 改成输入密码可见
                        HideReturnsTransformationMethod.getInstance()
                    } else {
                        // 改成密码不可见
                        PasswordTransformationMethod.getInstance()
                    }

                etPhone.setSelection(etPhone.text.length)
            }
            R.id.btn_submit -> {
                // Both entries are trimmed before comparing, so surrounding spaces do not cause a
                // mismatch.
                val text = findViewById<EditText>(R.id.et_phone).text.toString().trim()
                val confirm = findViewById<EditText>(R.id.et_phone_new).text.toString().trim()

                // The match is checked before the format, so "abc123" against "abc124" reports a
                // mismatch even though both would pass isPwd.
                if (text != confirm) SnackbarHelper.instance.showSnackbar("两次密码不一致")
                else if (text.isNotEmpty() && isPwd(text)) {
                    val visibility = findViewById<Group>(R.id.view_modify_pwd).visibility

                    // The mode is taken from the group's visibility, which initView set from
                    // setPwdMode.
                    if (visibility == View.GONE) {
                        // 设置
                        viewModel.apply {
                            if (!TextUtils.isEmpty(userInfo.token))
                                // Without a token, only a login prompt is shown and nothing is
                                // launched.
                                launchRequest(SetPwdAction(this, text, null), SetPwdJob(this, null))
                            else SnackbarHelper.instance.showSnackbar("请先登录")
                        }
                    } else {
                        // 更新
                        val old = findViewById<EditText>(R.id.et_old).text.toString().trim()
                        // Only the update path shows loading; the observer hides it either way, and
                        // without a token it is hidden at once.
                        showLoading("请稍后")
                        viewModel.apply {
                            if (!TextUtils.isEmpty(userInfo.token))
                                // The old password is sent trimmed, together with the confirmed
                                // new one.
                                launchRequest(UpdatePasswordCoroutine(this, old, text, null),
                                    UpdatePwdErrorHandler(this, null))
                            else {
                                dismissLoading()
                                SnackbarHelper.instance.showSnackbar("请先登录")
                            }
                        }
                    }
                } else SnackbarHelper.instance.showSnackbar("密码格式有误")
            }
        }
    }

    /**
     * 验证密码
     * **/
    private fun isPwd(input: String): Boolean {
        // Allows six to twelve ASCII letters or digits and rejects strings that are all digits or
        // all letters: "abc123" passes, "123456" and "abcdef" fail, "ab12" is too short, and
        // "abc_123" fails on the underscore.
        val regex = "^(?![0-9]+\$)(?![a-zA-Z]+\$)([0-9A-Za-z]{6,12})\$"
        // Pattern.matches compiles the regex on each call and requires the whole input to match.
        return Pattern.matches(regex, input)
    }
}
