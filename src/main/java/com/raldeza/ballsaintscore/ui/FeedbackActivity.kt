/*
 * Screen that collects a phone number and feedback text and submits them through
 * FeedBackViewModel. Text watchers on both fields update the character counters and enable the
 * submit button only while both fields hold text. A click shows a loading indicator and launches a
 * FeedBackCoroutine with the trimmed values. The feedBackResult observer hides the indicator and,
 * on success, empties both fields, which reruns the watchers and disables the button again.
 */
package com.raldeza.ballsaintscore.ui

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseViewModelActivity
import app.common.SimpleTextWatcher
import app.common.SnackbarHelper
import app.viewmodel.coroutine.FeedBackCoroutine
import app.viewmodel.coroutine.FeedBackErrorHandler
import com.raldeza.ballsaintscore.R
import com.raldeza.ballsaintscore.viewmodel.FeedBackViewModel

class FeedbackActivity : BaseViewModelActivity<FeedBackViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun getViewModelClass() = FeedBackViewModel::class.java

    override fun initData() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<AppCompatButton>(R.id.btn_submit).setOnClickListener(this)

        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // The length is null only when the watcher gets no Editable, and then the counter
                // and button are left as they were.
                s?.length?.let {
                    // The counter shows the untrimmed length, so five typed characters give
                    // "5/30"; the 30 is only label text here.
                    findViewById<TextView>(R.id.tv_phone_count).text = "${it}/30"
                    findViewById<AppCompatButton>(R.id.btn_submit).apply {
                        // Phone length is checked untrimmed while the content is trimmed, so with
                        // phone " " and content "ok" the button is enabled.
                        isEnabled = if (it > 0) {
                            val text: String = this@FeedbackActivity.findViewById<EditText>(R.id.et_contnet).text?.toString()?.trim() ?: ""
                            !TextUtils.isEmpty(text)
                        } else {
                            false
                        }
                    }
                }

            }
        })
        findViewById<EditText>(R.id.et_contnet).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                s?.length?.let {
                    // Counts spaces too, so three spaces show "3/300" while the button stays
                    // disabled.
                    findViewById<TextView>(R.id.tv_content_count).text = "${it}/300"
                    findViewById<AppCompatButton>(R.id.btn_submit).apply {
                        // As in the phone watcher: a phone and non-blank content are needed.
                        isEnabled = s.toString().trim().isNotEmpty() &&
                            this@FeedbackActivity.findViewById<EditText>(R.id.et_phone).text.isNotEmpty()
                    }
                }

            }
        })

    }


    override fun initObserver() {
        //listen feekblack result
        viewModel.feedBackResult.observe(this) {
            // Runs for both true and false, so the indicator shown in onClick is hidden whenever a
            // result arrives.
            dismissLoading()
            if (it) {
                SnackbarHelper.instance.showSnackbar("提交成功")
                // Clearing the fields fires both watchers with length 0, which disables the submit
                // button until new text is typed.
                findViewById<EditText>(R.id.et_phone).setText("")
                findViewById<EditText>(R.id.et_contnet).setText("")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.btn_submit -> {
                // Shown before the request so that dismissLoading in initObserver pairs with it
                // when feedBackResult emits.
                showLoading("正在提交")
                // Both fields are trimmed again at send time, and failures go to
                // FeedBackErrorHandler with the same view model.
                viewModel.launchRequest(
                    FeedBackCoroutine(
                        viewModel, findViewById<EditText>(R.id.et_phone).text.toString().trim(),
                        findViewById<EditText>(R.id.et_contnet).text.toString().trim(), null
                    ), FeedBackErrorHandler(viewModel, null)
                )
            }
            else -> {
            }
        }
    }
}
