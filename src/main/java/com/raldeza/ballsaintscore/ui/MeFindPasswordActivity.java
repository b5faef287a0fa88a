/*
 * Drives a two-stage password-reset screen. In the first stage only the phone field matters. The
 * action button stays disabled until the number is eleven digits starting with 1, and a click
 * launches a phone check whose result, handled by RequestCallback, sets nextStep and reveals the
 * code and password fields. In the second stage the send control requests an SMS code and starts a
 * 60-second countdown, which a Timer task and the handler turn into button refreshes. The action
 * button then validates both passwords and the six-digit code before launching the reset. Every
 * widget is fetched through findCachedView, which remembers lookups by id.
 */
package com.raldeza.ballsaintscore.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import app.base.BaseViewModelActivity;
import app.common.SnackbarHelper;
import app.ui.callback.FindPasswordCountdownTask;
import app.viewmodel.coroutine.CheckPhoneCoroutine;
import app.viewmodel.coroutine.CheckPhoneErrorHandler;
import app.viewmodel.coroutine.UpdatePasswordErrorHandler;
import app.viewmodel.coroutine.UserPasswordResetCoroutine;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * description ：Find Password
 */
public final class MeFindPasswordActivity extends BaseViewModelActivity<UserViewModel>
        implements View.OnClickListener {
    /**
     * False while the phone still has to be checked; only RequestCallback sets it to true, which
     * switches refreshActionButton, updateSendSmsButton and onClick to the second stage.
     */
    public boolean nextStep;

    /**
     * Each flag flips when its row is tapped; updatePasswordVisibility maps true to plain text
     * with the open-eye icon and false to masked text.
     */
    public boolean firstPasswordVisible;
    public boolean secondPasswordVisible;

    /**
     * Seconds left before another code may be requested: 60 after a successful send. Any value
     * above zero keeps the send control disabled and makes onStart restart the timer.
     */
    public int countdown;
    /**
     * Null when no countdown runs; a new Timer replaces it after each successful send and in
     * onStart when a count remains.
     */
    public Timer timer;

    // Refreshes the send-SMS button on every countdown tick and stops the timer once it runs out
    public Handler handler = new Handler(Looper.myLooper(), msg -> {
        // At zero the timer is cancelled and dropped, and the refresh below then re-enables the
        // send control if the phone is still valid.
        if (countdown <= 0) {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
        }
        updateSendSmsButton();
        return true;
    });

    /**
     * Handles the SMS request result. A non-zero envelope code, or a status other than 0 in the
     * data, ends in a snackbar. Only status 0 starts the countdown.
     */
    private class SmsResultCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {
        SmsResultCallback() {
            super(1);
        }

        @Override
        public Unit invoke(BaseBean<UserInfo> it) {
            SnackbarHelper snackbar = SnackbarHelper.instance;
            dismissLoading();
            String msg;
            if (it.getCode() != 0) {
                msg = "Decode Error：" + it.getMessage();
                snackbar.showSnackbar(msg);
            } else {
                UserInfo userInfo = it.getData();
                if (userInfo != null && userInfo.getStatusCode() == 0) {
                    snackbar.showSnackbar("发送成功");
                    // The count is set before the task is scheduled (no initial delay, 1000 ms
                    // period), so the value is already 60 when the first run happens.
                    countdown = 60;
                    timer = new Timer();
                    timer.schedule(new FindPasswordCountdownTask(MeFindPasswordActivity.this), 0, 1000);
                } else {
                    UserInfo data = it.getData();
                    // The server's own message is preferred; the fixed failure text is used only
                    // when the data or its message is null.
                    msg = data != null ? data.getMessage() : null;
                    if (msg == null) {
                        msg = "发送失败";
                    }
                    snackbar.showSnackbar(msg);
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Any edit re-evaluates the whole screen, so the action button enables as soon as the phone,
     * and in stage two the code, becomes valid.
     */
    public TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            MeFindPasswordActivity.refreshActionButton(MeFindPasswordActivity.this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    public TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            MeFindPasswordActivity.refreshActionButton(MeFindPasswordActivity.this);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_find_password;
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public void initView() {
        ((FrameLayout) findCachedView(R.id.my_find_password_back)).setOnClickListener(this);
        ((AppCompatButton) findCachedView(R.id.button_find_password_action)).setOnClickListener(this);
        ((TextView) findCachedView(R.id.text_view_find_password_send_sms)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.linear_layout_find_password_first)).setOnClickListener(this);
        ((LinearLayout) findCachedView(R.id.linear_layout_find_password_second)).setOnClickListener(this);

        ((EditText) findCachedView(R.id.edit_text_find_password_phone)).addTextChangedListener(phoneWatcher);
        ((EditText) findCachedView(R.id.edit_text_find_password_code)).addTextChangedListener(codeWatcher);

        // Both flags start false, so this masks both password fields and shows the closed-eye
        // icons from the outset.
        updatePasswordVisibility();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initObserver() {
        // The phone-check answer on infoLiveData and the reset answer on logoutResult share
        // RequestCallback; the integer given here selects its branch.
        getViewModel().infoLiveData.observeNonNull(this, new RequestCallback(0, this));
        getViewModel().smsResult.observeNonNull(this, new SmsResultCallback());

        getViewModel().logoutResult.observeNonNull(this, new RequestCallback(1, this));
    }

    @Override
    public void onClick(View view) {
        SnackbarHelper snackbar = SnackbarHelper.instance;
        // A null view yields a null id, which fails every comparison below and reaches the early
        // return.
        Integer id = view != null ? view.getId() : null;
        if (id == null || id != R.id.my_find_password_back) {
            if (id == null || id != R.id.button_find_password_action) {
                if (id == null || id != R.id.linear_layout_find_password_first) {
                    if (id == null || id != R.id.linear_layout_find_password_second) {
                        if (id == null || id != R.id.text_view_find_password_send_sms) {
                            return;
                        } else {
                            showLoading("发送中...");
                            getViewModel().sendSms(((EditText) findCachedView(R.id.edit_text_find_password_phone)).getText().toString(), "3");
                        }
                    } else {
                        secondPasswordVisible = !secondPasswordVisible;
                        updatePasswordVisibility();
                    }
                } else {
                    firstPasswordVisible = !firstPasswordVisible;
                    updatePasswordVisibility();
                }
            } else {
                // In stage two the checks run in order: both passwords non-empty, then equal, then
                // a code of exactly six digits. The first failing check picks the snackbar text
                // and nothing is sent; for example, passwords "abc" and "abd" give the mismatch
                // message even if the code is also wrong.
                if (nextStep) {
                    String phone = ((EditText) findCachedView(R.id.edit_text_find_password_phone)).getText().toString();
                    String first = ((EditText) findCachedView(R.id.edit_text_find_password_first)).getText().toString();
                    String scond = ((EditText) findCachedView(R.id.edit_text_find_password_scond)).getText().toString();
                    String code = ((EditText) findCachedView(R.id.edit_text_find_password_code)).getText().toString();
                    String msg;
                    if (first.length() == 0 || scond.length() == 0) {
                        msg = "请输入密码";
                    } else if (!Intrinsics.areEqual(first, scond)) {
                        msg = "密码错误";
                    } else if (!(code.length() > 0 && Pattern.matches("[0-9]{6}", code))) {
                        msg = "验证码错误";
                    } else {
                        showLoading("修改中...");
                        UserViewModel model = getViewModel();
                        model.launchRequest(new UserPasswordResetCoroutine(model, phone, first, code, null),
                                new UpdatePasswordErrorHandler(model, null));
                        // Returning here skips the snackbar that the three failure branches share.
                        return;
                    }
                    snackbar.showSnackbar(msg);
                } else {
                    // In stage one the click only submits the phone number for checking; the
                    // password and code fields are not read.
                    showLoading("查询中...");
                    UserViewModel model = getViewModel();
                    String phone = ((EditText) findCachedView(R.id.edit_text_find_password_phone)).getText().toString();
                    model.launchRequest(new CheckPhoneCoroutine(model, phone, null), new CheckPhoneErrorHandler(model, null));
                }
            }
        } else {
            finish();
        }
    }

    /** A countdown that onStop cut off carries on when the screen is back. */
    @Override
    public void onStart() {
        super.onStart();
        if (countdown > 0) {
            timer = new Timer();
            // The first run waits 1000 ms here, unlike the zero delay used right after a send, so
            // resuming does not tick twice at once.
            timer.schedule(new FindPasswordCountdownTask(this), 1000, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the timer is stopped; countdown keeps its value so onStart can resume from the
        // remaining seconds.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Rebuilds the action area for the current stage and decides whether the action button is
     * enabled. Stage one hides the code and password block and needs only a valid phone. Stage two
     * shows it, needs a valid phone plus a code of exactly six characters, and also refreshes the
     * send control. For example, 13812345678 matches the pattern, while 23812345678 or a ten-digit
     * number does not.
     */
    public static final void refreshActionButton(MeFindPasswordActivity activity) {
        String phone;
        boolean valid = false;
        if (!activity.nextStep) {
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action)).setText("下一步");
            ((LinearLayout) activity.findCachedView(R.id.linear_layout_find_password_next)).setVisibility(View.GONE);
            ((TextView) activity.findCachedView(R.id.text_view_find_password_sms_error)).setVisibility(View.GONE);

            phone = ((EditText) activity.findCachedView(R.id.edit_text_find_password_phone)).getText().toString();
            valid = phone.length() > 0 && Pattern.matches("^(1[0-9])\\d{9}$", phone);
        } else {
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action)).setText("确定");
            ((LinearLayout) activity.findCachedView(R.id.linear_layout_find_password_next)).setVisibility(View.VISIBLE);
            ((TextView) activity.findCachedView(R.id.text_view_find_password_sms_error)).setVisibility(View.VISIBLE);

            phone = ((EditText) activity.findCachedView(R.id.edit_text_find_password_phone)).getText().toString();
            if (phone.length() > 0 && Pattern.matches("^(1[0-9])\\d{9}$", phone)) {
                String code = ((EditText) activity.findCachedView(R.id.edit_text_find_password_code)).getText().toString();
                // Only the length is tested here; the digits-only rule is enforced later in
                // onClick, so a code like 12a456 enables the button but is rejected when clicked.
                valid = code.length() == 6;
            }

            activity.updateSendSmsButton();
        }
        // The enabled state and its background drawable are always set together, so the look never
        // disagrees with clickability.
        if (valid) {
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action)).setEnabled(true);
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action))
                    .setBackground(activity.getResources().getDrawable(R.drawable.shape_btn_register, null));
        } else {
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action)).setEnabled(false);
            ((AppCompatButton) activity.findCachedView(R.id.button_find_password_action))
                    .setBackground(activity.getResources().getDrawable(R.drawable.shape_btn_register_invalid, null));
        }
    }

    /**
     * The send control is usable only in stage two, with a valid phone and no countdown running;
     * in stage one it is always disabled. While disabled, a positive countdown appears in the
     * label, e.g. 42 yields the resend text with 42 in it, and otherwise the label falls back to
     * the request text.
     */
    public final void updateSendSmsButton() {
        String phone;
        boolean valid = false;
        if (nextStep) {
            phone = ((EditText) findCachedView(R.id.edit_text_find_password_phone)).getText().toString();
            if (phone.length() > 0 && Pattern.matches("^(1[0-9])\\d{9}$", phone) && countdown <= 0) {
                valid = true;
            }
        }
        String text;
        if (valid) {
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms)).setEnabled(true);
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms))
                    .setBackground(getResources().getDrawable(R.drawable.shape_my_send_message_valid, null));
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms))
                    .setTextColor(Color.parseColor("#3B7CEC"));
            text = "获取验证码";
        } else {
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms)).setEnabled(false);
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms))
                    .setBackground(getResources().getDrawable(R.drawable.shape_my_send_message_invalid, null));
            ((TextView) findCachedView(R.id.text_view_find_password_send_sms))
                    .setTextColor(Color.parseColor("#949AAF"));
            text = countdown > 0 ? "重发(" + countdown + ")s" : "获取验证码";
        }
        ((TextView) findCachedView(R.id.text_view_find_password_send_sms)).setText(text);
    }

    /**
     * Both fields are re-applied from their flags on every call, so toggling one row also rewrites
     * the field that was not touched.
     */
    public final void updatePasswordVisibility() {
        if (firstPasswordVisible) {
            ((EditText) findCachedView(R.id.edit_text_find_password_first))
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((ImageView) findCachedView(R.id.image_view_password_first))
                    .setBackground(getResources().getDrawable(R.drawable.ic_my_login_eye, null));
        } else {
            ((EditText) findCachedView(R.id.edit_text_find_password_first))
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((ImageView) findCachedView(R.id.image_view_password_first))
                    .setBackground(getResources().getDrawable(R.drawable.ic_my_login_eye_close, null));
        }

        if (secondPasswordVisible) {
            ((EditText) findCachedView(R.id.edit_text_find_password_scond))
                    .setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ((ImageView) findCachedView(R.id.image_view_password_second))
                    .setBackground(getResources().getDrawable(R.drawable.ic_my_login_eye, null));
        } else {
            ((EditText) findCachedView(R.id.edit_text_find_password_scond))
                    .setTransformationMethod(PasswordTransformationMethod.getInstance());
            ((ImageView) findCachedView(R.id.image_view_password_second))
                    .setBackground(getResources().getDrawable(R.drawable.ic_my_login_eye_close, null));
        }
    }

    /**
     * Created lazily on first lookup; keys are view ids and values are the views found for them.
     */
    public HashMap viewCache;

    /**
     * A lookup that finds no view stores null, and the next call searches again because only
     * non-null entries are reused.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(i);
        if (v == null) {
            v = findViewById(i);
            viewCache.put(i, v);
        }
        return v;
    }
}
