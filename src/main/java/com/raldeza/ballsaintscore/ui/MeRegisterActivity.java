/*
 * Runs a phone-number registration screen: the user requests an SMS code, enters two matching
 * passwords and the code, then submits. Text watchers and a per-second countdown keep the
 * send-code and register buttons in step with the input through the static update methods.
 * initObserver wires three view-model results to SendSmsCallback and two AuthCallback instances. A
 * successful SMS result starts a 60-second countdown held in the countdown field, and a register
 * click launches a coroutine through UserViewModel. The timer is cancelled in onStop and rebuilt
 * in onStart while countdown is positive, and every view lookup goes through the findView cache.
 */
package com.raldeza.ballsaintscore.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.base.BaseViewModelActivity;
import app.common.SnackbarHelper;
import app.ui.callback.RegisterCountdownTask;
import app.viewmodel.coroutine.RegisterErrorHandler;
import app.viewmodel.coroutine.UserRegisterCoroutine;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MeRegisterActivity extends BaseViewModelActivity<UserViewModel> implements View.OnClickListener {
    public static final int DEFAULT_STATE;
    /**
     * Filled from the form on a register click and read later by AuthCallback to log in once
     * registration succeeds; empty until then.
     */
    public String phone = "";
    public String password = "";
    /**
     * Replaced on each SMS success and on each onStart that has a running countdown; onStop
     * cancels it but does not clear it.
     */
    public Timer timer;
    /**
     * Seconds left before another code can be requested. A value of 0 or less means no countdown,
     * which lets the send-code button be enabled and stops onStart from scheduling a timer.
     */
    public int countdown;
    /**
     * Built in the constructor; any message it receives refreshes the send-code button on the
     * looper it was bound to.
     */
    public Handler handler;
    /**
     * Whether the first and second password fields show plain text; toggled by the eye buttons and
     * applied in updateEyeIcons.
     */
    public boolean isFirstPasswordVisible;
    public boolean isSecondPasswordVisible;
    /**
     * Id-to-view cache used by findView, created lazily.
     */
    public HashMap<Integer, View> viewCache;

    static {
        DEFAULT_STATE = 0;
    }

    // Enables the send-SMS button for a valid phone number while no countdown is running
    public static final void updateSendSmsButton(MeRegisterActivity activity) {
        TextView textView;
        CharSequence charSequence;
        EditText editText = (EditText) activity.findView(com.raldeza.ballsaintscore.R.id.edit_text_register_phone);
        String text = editText.getText().toString();
        // The pattern accepts exactly 11 digits starting with 1: 13812345678 passes, while
        // 1381234567 (10 digits) and 23812345678 fail.
        boolean phoneValid = text.length() > 0 && Pattern.matches("^(1[0-9])\\d{9}$", text);
        // A valid number still leaves the button disabled while countdown is above 0, so a second
        // code cannot be requested early.
        if (phoneValid && activity.countdown <= 0) {
            TextView backgroundView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
            backgroundView.setBackground(activity.getResources()
                    .getDrawable(com.raldeza.ballsaintscore.R.drawable.shape_my_send_message_valid, null));
            ((TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms))
                    .setTextColor(Color.parseColor("#3B7CEC"));
            TextView enabledView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
            enabledView.setEnabled(true);
            textView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
            charSequence = "获取验证码";
        } else {
            TextView backgroundView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
            backgroundView.setBackground(activity.getResources()
                    .getDrawable(com.raldeza.ballsaintscore.R.drawable.shape_my_send_message_invalid, null));
            ((TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms))
                    .setTextColor(Color.parseColor("#949AAF"));
            TextView enabledView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
            enabledView.setEnabled(false);
            // The disabled label shows the seconds left, for example countdown 42 gives 重发(42)s;
            // with no countdown the idle label comes back.
            if (activity.countdown > 0) {
                textView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
                charSequence = new StringBuilder().append("重发(").append(activity.countdown).append(")s").toString();
            } else {
                textView = (TextView) activity.findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms);
                charSequence = "获取验证码";
            }
        }
        textView.setText(charSequence);
    }

    // Enables the register button once the phone number is valid and a 6-digit code is entered
    public static final void updateSubmitButton(MeRegisterActivity activity) {
        EditText editText = (EditText) activity.findView(com.raldeza.ballsaintscore.R.id.edit_text_register_phone);
        String text = editText.getText().toString();
        boolean phoneValid = text.length() > 0 && Pattern.matches("^(1[0-9])\\d{9}$", text);
        if (phoneValid) {
            EditText codeText = (EditText) activity.findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_code);
            // Only the length is checked here, so any six characters enable the button. onClick
            // later requires six digits, so 12a456 enables the button but is rejected on click.
            if (codeText.getText().length() == 6) {
                AppCompatButton actionButton = (AppCompatButton) activity.findView(com.raldeza.ballsaintscore.R.id.button_register_action);
                actionButton.setEnabled(true);
                AppCompatButton backgroundButton = (AppCompatButton) activity.findView(com.raldeza.ballsaintscore.R.id.button_register_action);
                backgroundButton.setBackground(activity.getResources()
                        .getDrawable(com.raldeza.ballsaintscore.R.drawable.shape_btn_login_valid, null));
                return;
            }
        }
        // Reached for an invalid phone or for a code whose length is not 6.
        AppCompatButton actionButton = (AppCompatButton) activity.findView(com.raldeza.ballsaintscore.R.id.button_register_action);
        actionButton.setEnabled(false);
        AppCompatButton backgroundButton = (AppCompatButton) activity.findView(com.raldeza.ballsaintscore.R.id.button_register_action);
        backgroundButton.setBackground(activity.getResources()
                .getDrawable(com.raldeza.ballsaintscore.R.drawable.shape_btn_login_invalid, null));
    }

    /**
     * Field initializers run before the constructor body, so both watchers already hold this
     * activity when initView attaches them.
     */
    public PhoneTextWatcher phoneWatcher = new PhoneTextWatcher(this);
    public CodeTextWatcher codeWatcher = new CodeTextWatcher(this);

    @Override
    public int getLayoutId() {
        return com.raldeza.ballsaintscore.R.layout.activity_me_register;
    }

    @Override
    public void initData() {
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public void initObserver() {
        // SMS sends go to SendSmsCallback. refreshResult and loginResult share AuthCallback with
        // kinds 0 and 1, which handle the registration step and then the login that follows it.
        getViewModel().smsResult.observeNonNull(this, new SendSmsCallback());
        getViewModel().refreshResult.observeNonNull(this, new AuthCallback(0, this));
        getViewModel().loginResult.observeNonNull(this, new AuthCallback(1, this));
    }

    /**
     * Observer for smsResult. It clears the loading shown by the send-code click, then either
     * starts the countdown or shows the server message, falling back to fixed text when the data
     * or its message is null.
     */
    public final class SendSmsCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {

        public SendSmsCallback() {
            super(1);
        }

        @Override
        public Unit invoke(BaseBean<UserInfo> bean) {
            SnackbarHelper snackbarHelper = SnackbarHelper.instance;
            dismissLoading();
            String message;
            if (bean.getCode() != 0) {
                message = new StringBuilder().append("Decode Error:").append(bean.getMessage()).toString();
                snackbarHelper.showSnackbar(message);
            } else {
                UserInfo data = bean.getData();
                if (data != null && data.getStatusCode() == 0) {
                    snackbarHelper.showSnackbar("已发送");
                    // countdown is set to 60 before the task is scheduled with zero delay and
                    // before the button refresh below, which reads it to disable the button and
                    // show the seconds left.
                    timer = new Timer();
                    countdown = 60;
                    // Ticks once per second
                    timer.schedule(new RegisterCountdownTask(MeRegisterActivity.this), 0L, 1000L);
                    updateSendSmsButton(MeRegisterActivity.this);
                } else {
                    UserInfo failedData = bean.getData();
                    if (failedData != null) {
                        message = failedData.getMessage();
                        if (message == null) {
                            message = "Send Error";
                        }
                    } else {
                        message = "Send Error";
                    }
                    snackbarHelper.showSnackbar(message);
                }
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public void initView() {
        ((FrameLayout) findView(com.raldeza.ballsaintscore.R.id.my_register_back)).setOnClickListener(this);
        ((TextView) findView(com.raldeza.ballsaintscore.R.id.text_view_register_send_sms)).setOnClickListener(this);
        ((LinearLayout) findView(com.raldeza.ballsaintscore.R.id.linear_layout_register_eye_first)).setOnClickListener(this);
        ((LinearLayout) findView(com.raldeza.ballsaintscore.R.id.linear_layout_register_eye_second)).setOnClickListener(this);
        ((AppCompatButton) findView(com.raldeza.ballsaintscore.R.id.button_register_action)).setOnClickListener(this);
        ((EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_phone)).addTextChangedListener(this.phoneWatcher);
        ((EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_code)).addTextChangedListener(this.codeWatcher);
        // Applies the hidden state to both password fields at startup, since both visibility flags
        // start false.
        updateEyeIcons();
    }

    /** A countdown that onStop cut off carries on when the screen is back. */
    @Override
    public void onStart() {
        super.onStart();
        if (this.countdown > 0) {
            this.timer = new Timer();
            // The first run comes one second after the screen returns, unlike the zero delay used
            // when a code is first sent.
            this.timer.schedule(new RegisterCountdownTask(this), 1000L, 1000L);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Timer currentTimer = this.timer;
        if (currentTimer != null) {
            // A cancelled Timer cannot be scheduled again, which is why onStart builds a new one;
            // countdown keeps its value so the count can resume.
            currentTimer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        SnackbarHelper snackbarHelper = SnackbarHelper.instance;
        // A null view gives a null id, which matches no branch, so nothing happens.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        // Dispatches by view id in this order: back, first eye, second eye, send-code, then
        // register. Each failed test nests the next, so at most one branch runs.
        if (viewId != null && viewId.intValue() == com.raldeza.ballsaintscore.R.id.my_register_back) {
            finish();
        } else if (viewId == null || viewId.intValue() != com.raldeza.ballsaintscore.R.id.linear_layout_register_eye_first) {
            if (viewId == null || viewId.intValue() != com.raldeza.ballsaintscore.R.id.linear_layout_register_eye_second) {
                if (viewId == null || viewId.intValue() != com.raldeza.ballsaintscore.R.id.text_view_register_send_sms) {
                    if (viewId != null && viewId.intValue() == com.raldeza.ballsaintscore.R.id.button_register_action) {
                        String message;
                        EditText phoneText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_phone);
                        // Captured at click time, so edits made while the request runs do not
                        // change the login that follows registration.
                        this.phone = phoneText.getText().toString();
                        EditText passwordText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_first);
                        this.password = passwordText.getText().toString();
                        EditText confirmText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_second);
                        String confirmPassword = confirmText.getText().toString();
                        EditText codeText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_code);
                        String code = codeText.getText().toString();
                        // Checks run in a fixed order and the first failure wins: empty password,
                        // mismatch, format, then code. For example, abc123 typed twice with code
                        // 12345 passes the first three checks and fails on the code.
                        if (this.password.length() != 0 && confirmPassword.length() != 0) {
                            if (!Intrinsics.areEqual(this.password, confirmPassword)) {
                                message = "两次密码不同";
                            } else {
                                String currentPassword = this.password;
                                // 6-12 letters and digits, not only digits and not only letters
                                if (!(currentPassword.length() > 0) || !Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)([0-9A-Za-z]{6,12})$", currentPassword)) {
                                    // For example, 123456 (digits only), abcdef (letters only) or
                                    // a 13-character mix ends up here.
                                    message = "密码格式错误";
                                } else if (code.length() > 0 && Pattern.matches("[0-9]{6}", code)) {
                                    // AuthCallback dismisses this indicator when a result arrives.
                                    showLoading("注册中...");
                                    UserViewModel userViewModel = getViewModel();
                                    // Returns right away, which skips the shared snackbar below.
                                    userViewModel.launchRequest(new UserRegisterCoroutine(userViewModel, this.phone, this.password, code, null), new RegisterErrorHandler(userViewModel, null));
                                    return;
                                } else {
                                    message = "验证码错误";
                                }
                            }
                        } else {
                            message = "请填写密码";
                        }
                        // Shared exit for every validation failure above.
                        snackbarHelper.showSnackbar(message);
                    }
                } else {
                    // The phone is not re-checked here: the label is disabled unless the phone is
                    // valid and no countdown runs, and a disabled view receives no clicks.
                    // SendSmsCallback dismisses this loading indicator.
                    showLoading("发送中...");
                    EditText phoneText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_phone);
                    String phoneNumber = phoneText.getText().toString();
                    getViewModel().sendSms(phoneNumber, "1");
                }
            } else {
                // The flag is toggled, then updateEyeIcons rewrites both fields, so the other
                // field keeps its current state.
                this.isSecondPasswordVisible = !this.isSecondPasswordVisible;
                updateEyeIcons();
            }
        } else {
            this.isFirstPasswordVisible = !this.isFirstPasswordVisible;
            updateEyeIcons();
        }
    }

    /**
     * Sets each eye icon and its field's transformation from the two flags. Visible uses
     * HideReturnsTransformationMethod to show plain text, and hidden uses
     * PasswordTransformationMethod to mask it. Both fields are rewritten on every call.
     */
    public final void updateEyeIcons() {
        EditText editText;
        TransformationMethod transformationMethod;
        if (this.isFirstPasswordVisible) {
            ImageView imageView = (ImageView) findView(com.raldeza.ballsaintscore.R.id.image_view_register_eys_first);
            imageView.setBackground(getResources().getDrawable(com.raldeza.ballsaintscore.R.drawable.ic_my_login_eye, null));
            editText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_first);
            transformationMethod = HideReturnsTransformationMethod.getInstance();
        } else {
            ImageView imageView = (ImageView) findView(com.raldeza.ballsaintscore.R.id.image_view_register_eys_first);
            imageView.setBackground(getResources().getDrawable(com.raldeza.ballsaintscore.R.drawable.ic_my_login_eye_close, null));
            editText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_first);
            transformationMethod = PasswordTransformationMethod.getInstance();
        }
        editText.setTransformationMethod(transformationMethod);
        EditText secondEditText;
        TransformationMethod secondTransformationMethod;
        if (this.isSecondPasswordVisible) {
            ImageView imageView = (ImageView) findView(com.raldeza.ballsaintscore.R.id.image_view_register_eys_second);
            imageView.setBackground(getResources().getDrawable(com.raldeza.ballsaintscore.R.drawable.ic_my_login_eye, null));
            secondEditText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_second);
            secondTransformationMethod = HideReturnsTransformationMethod.getInstance();
        } else {
            ImageView imageView = (ImageView) findView(com.raldeza.ballsaintscore.R.id.image_view_register_eys_second);
            imageView.setBackground(getResources().getDrawable(com.raldeza.ballsaintscore.R.drawable.ic_my_login_eye_close, null));
            secondEditText = (EditText) findView(com.raldeza.ballsaintscore.R.id.edit_text_register_password_second);
            secondTransformationMethod = PasswordTransformationMethod.getInstance();
        }
        secondEditText.setTransformationMethod(secondTransformationMethod);
    }

    /**
     * Looks each id up once with findViewById and reuses the result. A null lookup is stored but
     * reads back as null, so that id is looked up again the next time.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public MeRegisterActivity() {
        // Binds to the looper of the constructing thread, which for a framework-created activity
        // is the main thread, so the handler's work can touch views.
        Looper myLooper = Looper.myLooper();
        // Refreshes the send-SMS button whenever a message arrives
        this.handler = new Handler(myLooper, new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                MeRegisterActivity.updateSendSmsButton(MeRegisterActivity.this);
                // Returning true marks the message as handled.
                return true;
            }
        });
    }
}
