/*
 * Lets the user change their phone number: the current number is shown, a new number and an SMS
 * code are entered, and two buttons start requests through the view model's launchRequest. Text
 * watchers on the new-number and code fields enable the get-code and submit buttons only while the
 * input is long enough, and the SmsCodeTimer takes over the get-code button while it is counting.
 * Results come back through the view model's two boolean observables: the first starts the
 * countdown after a code is sent, and the second closes the screen after the change succeeds.
 * Loading is shown before each request and dismissed in both observers.
 */
package com.raldeza.ballsaintscore.ui

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseViewModelActivity
import app.common.SmsCodeTimer
import app.common.SimpleTextWatcher
import app.common.SnackbarHelper
import app.viewmodel.coroutine.SendSmsCodeAction
import app.viewmodel.coroutine.SendSmsCodeJob
import app.viewmodel.coroutine.UpdatePhoneAction
import app.viewmodel.coroutine.UpdatePhoneErrorHandler
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.viewmodel.SetViewModel

class ModifyPhoneActivity : BaseViewModelActivity<SetViewModel>(), View.OnClickListener {

    /**
     * Countdown bound to the get-code button; it must be set in initView before any watcher or
     * onDestroy reads it, or the lateinit access throws.
     */
    private lateinit var mTimeDown: SmsCodeTimer

    override fun getLayoutId(): Int = R.layout.activity_modify_phone

    override fun getViewModelClass(): Class<SetViewModel> = SetViewModel::class.java

    override fun initView() {
        // If the stored phone is null, the field keeps whatever text the layout gives it.
        val phone = viewModel.userInfo.phone
        phone?.let {
            findViewById<TextView>(R.id.et_phone).text = it
        }

        mTimeDown = SmsCodeTimer(findViewById(R.id.btn_get_code))
    }

    override fun initObserver() {
        // 已发送
        viewModel.firstBooleanResult.observe(this) {
            // Loading is dismissed whatever the result, so a false value only clears the spinner
            // and shows no message.
            dismissLoading()
            if (it) {
                SnackbarHelper.instance.showSnackbar("已发送")
                // The countdown starts only on a true result, and while it runs the phone watcher
                // leaves the get-code button alone.
                mTimeDown.start()
            }
        }
        // 修改成功
        viewModel.secondBooleanResult.observe(this) {
            dismissLoading()
            if (it) {
                SnackbarHelper.instance.showSnackbar("修改成功")
                // Finishing is posted 500 ms later on the button's handler so the snackbar can be
                // seen before the screen closes.
                findViewById<View>(R.id.btn_submit)
                    .postDelayed({ finish() }, 500)
            }
        }
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_back).setOnClickListener(this)

        findViewById<EditText>(R.id.et_phone_new).addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val length: Int = it.length
                    // While the timer is counting, typing more digits does not re-enable the
                    // get-code button.
                    if (!mTimeDown.counting) {
                        val btn = findViewById<AppCompatButton>(R.id.btn_get_code)
                        // The button is enabled once the new number reaches phone_length
                        // characters, and a shorter input disables it again.
                        btn.isEnabled = length >= resources.getInteger(R.integer.phone_length)
                    }

                    var enable = false
                    // Submit needs both fields, and the code at least 6 characters as in the code
                    // watcher below.
                    if (length > 0) {
                        val code = findViewById<EditText>(R.id.et_code).text?.toString()?.trim()
                        enable = (code?.length ?: 0) >= 6
                    }
                    findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = enable
                }
            }
        })

        // This mirrors the phone watcher, so the submit state is correct whichever field changes
        // last.
        findViewById<EditText>(R.id.et_code).addTextChangedListener(object : SimpleTextWatcher() {

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    val length = it.length
                    var enable = false
                    if (length >= 6) {
                        val phone = findViewById<EditText>(R.id.et_phone_new).text?.toString()?.trim()
                        // The phone is trimmed here, so a field holding only spaces counts as
                        // empty and keeps submit disabled.
                        enable = !TextUtils.isEmpty(phone)
                    }
                    findViewById<AppCompatButton>(R.id.btn_submit).isEnabled = enable
                }
            }
        })

        findViewById<View>(R.id.btn_get_code).setOnClickListener(this)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()

            R.id.btn_get_code -> {
                showLoading("发送中")

                viewModel.apply {
                    // The trimmed new number is sent, with null as the last argument of both the
                    // action and the job.
                    launchRequest(SendSmsCodeAction(this, findViewById<EditText>(R.id.et_phone_new).text.toString().trim(), null),
                        SendSmsCodeJob(this, null))
                }
            }
            R.id.btn_submit -> {
                showLoading("提交中")

                viewModel.apply {
                    val phone = findViewById<EditText>(R.id.et_phone_new).text.toString().trim()
                    val code = findViewById<EditText>(R.id.et_code).text.toString().trim()

                    // The token is checked before launching; without one, loading is dismissed and
                    // a login prompt is shown instead, and no request starts.
                    if (!TextUtils.isEmpty(userInfo.token)) {
                        launchRequest(UpdatePhoneAction(this, phone, code, null),
                            UpdatePhoneErrorHandler(this, null))
                    } else {
                        dismissLoading()
                        SnackbarHelper.instance.showSnackbar("请先登录")
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown when the screen is destroyed.
        mTimeDown.cancel()
    }
}
