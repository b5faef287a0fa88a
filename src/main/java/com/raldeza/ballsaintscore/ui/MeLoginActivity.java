/*
 * Runs a login screen with two swipeable pages: one logs in by phone number and a six-digit SMS
 * code, the other by account and password. The activity hosts a ViewPager whose adapter builds one
 * fragment per page, and a page-change listener keeps the two tab labels and underlines in step
 * with the selected page. Each fragment checks its inputs as the user types, enables its login
 * button when the fields pass, sends requests through its UserViewModel, and reacts to the results
 * through observers registered in initData. On a successful login the hosting activity is
 * finished. The activity, and each fragment, caches looked-up views by id in its own map, which is
 * cleared at the matching lifecycle step.
 */
package com.raldeza.ballsaintscore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import app.base.BaseFragment;
import app.base.BaseViewModelActivity;
import app.ui.callback.FinishWithResultRunnable;
import app.ui.callback.LoginCountdownTask;
import app.ui.callback.LoginSuccessToast;
import app.common.Globals;
import app.common.SnackbarHelper;
import app.viewmodel.coroutine.LoginByPhoneCoroutine;
import app.viewmodel.coroutine.LoginByPhoneErrorHandler;
import app.log.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Login screen with a phone/SMS-code page and an account/password page.
 */
public final class MeLoginActivity extends BaseViewModelActivity<UserViewModel> implements View.OnClickListener {

    /**
     * Index of the page whose tab is styled as selected when the screen is built. The ViewPager
     * also starts on item 0 by default, so the styling and the visible page agree at startup.
     */
    public static final int DEFAULT_PAGE = 0;
    /**
     * Only onPageSelected does any work, so the tabs are restyled once a page is settled on, not
     * during the drag itself.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            // pageIndex is 0 for the phone page and 1 for the account page, which are the only two
            // indexes updateTabs styles.
            updateTabs(pageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_login;
    }

    @Override
    public Class<UserViewModel> getViewModelClass() {
        return UserViewModel.class;
    }

    @Override
    public void initListener() {
        ((FrameLayout) findViewCached(R.id.my_login_back)).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Builds a log line from a fixed label plus the install-wide UUID, after making sure that
        // UUID exists in private preferences.
        StringBuilder sb = new StringBuilder();
        sb.append("当前应用的UUID是：  ");
        SharedPreferences sharedPreferences = getSharedPreferences("UUID_FILE", Context.MODE_PRIVATE);
        // getString falls back to an empty string, so String.valueOf never sees null here, and an
        // absent key reads as length 0.
        String uuidValue = String.valueOf(sharedPreferences.getString("UUID_KEY", ""));
        // The first run, or any run where the stored value is empty, generates a fresh random UUID
        // and stores it. Later runs reuse the stored value, so the id stays the same across
        // launches.
        if (uuidValue.length() == 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            uuidValue = UUID.randomUUID().toString();
            editor.putString("UUID_KEY", uuidValue);
            // commit writes synchronously, so the value is on disk before the code below publishes
            // and logs it.
            editor.commit();
        }
        // The value is published for other code through Globals.M_UUID, whether it was just
        // created or read from storage.
        Globals.M_UUID = uuidValue;

        sb.append(uuidValue);
        Logger.print(sb.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result code of 8 whose extras hold register_status set to true closes this
        // screen. Any other code, missing data or a false flag leaves the login screen open.
        if (8 == resultCode) {
            Bundle result = data != null ? data.getExtras() : null;
            if (result != null && result.getBoolean("register_status")) {
                finish();
            }
        }
    }

    @Override
    public void initView() {
        // The tab styling is set before the pager and its listener exist, because no page-change
        // event fires for the initial page.
        updateTabs(DEFAULT_PAGE);

        ((TextView) findViewCached(R.id.text_view_me_login_select_phone)).setOnClickListener(this);
        ((TextView) findViewCached(R.id.text_view_me_login_select_account)).setOnClickListener(this);

        ViewPager viewPager = (ViewPager) findViewCached(R.id.viewpager_me_login);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The adapter is given the activity's support FragmentManager, so both page fragments
        // belong to this activity.
        viewPager.setAdapter(new MeLoginPagerAdapter(supportFragmentManager));

        // The listener is added to the pager, so tab styling follows swipes as well as tab taps.
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Restyles the two tabs for the given page. The selected tab gets one text color and a visible
     * underline view, and the other tab gets a second color and an INVISIBLE underline, which
     * keeps its layout space. Indexes other than 0 and 1 change nothing.
     */
    public final void updateTabs(int pageIndex) {
        switch (pageIndex) {
            case 0: {
                TextView textViewMeLoginSelectPhone = (TextView) findViewCached(R.id.text_view_me_login_select_phone);
                textViewMeLoginSelectPhone.setTextColor(Color.parseColor("#3B7CEC"));
                View viewMeLoginSelectPhone = findViewCached(R.id.view_me_login_select_phone);
                viewMeLoginSelectPhone.setVisibility(View.VISIBLE);
                TextView textViewMeLoginSelectAccount = (TextView) findViewCached(R.id.text_view_me_login_select_account);
                textViewMeLoginSelectAccount.setTextColor(Color.parseColor("#3D4C63"));
                View viewMeLoginSelectAccount = findViewCached(R.id.view_me_login_select_account);
                viewMeLoginSelectAccount.setVisibility(View.INVISIBLE);
                break;
            }
            case 1: {
                TextView textViewMeLoginSelectPhone = (TextView) findViewCached(R.id.text_view_me_login_select_phone);
                textViewMeLoginSelectPhone.setTextColor(Color.parseColor("#3D4C63"));
                View viewMeLoginSelectPhone = findViewCached(R.id.view_me_login_select_phone);
                viewMeLoginSelectPhone.setVisibility(View.INVISIBLE);
                TextView textViewMeLoginSelectAccount = (TextView) findViewCached(R.id.text_view_me_login_select_account);
                textViewMeLoginSelectAccount.setTextColor(Color.parseColor("#3B7CEC"));
                View viewMeLoginSelectAccount = findViewCached(R.id.view_me_login_select_account);
                viewMeLoginSelectAccount.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A null view would fail on getId below, so it is ignored.
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.my_login_back:
                finish();
                break;
            case R.id.text_view_me_login_select_phone: {
                ViewPager pager = (ViewPager) findViewCached(R.id.viewpager_me_login);
                // Tapping a tab only moves the pager. The tab restyle follows from the pager's
                // onPageSelected callback and is not done here.
                pager.setCurrentItem(0);
                break;
            }
            case R.id.text_view_me_login_select_account: {
                ViewPager pager = (ViewPager) findViewCached(R.id.viewpager_me_login);
                pager.setCurrentItem(1);
                break;
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the cached views on every stop means the next lookup after a restart searches
        // the hierarchy again instead of reusing old references.
        releaseResources();
    }

    /**
     * Maps an Integer view id to the View found for it. It is created lazily by findViewCached and
     * emptied by releaseResources.
     */
    public HashMap viewCache;

    public void releaseResources() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns the cached view for an id, or looks it up with findViewById and caches it. For
     * example, the first call for R.id.viewpager_me_login searches the layout, and the second
     * returns the stored pager without searching.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null)
            this.viewCache = new HashMap();
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A lookup that found nothing stores null, and null is also the cache-miss value, so a
        // missing id is searched again on every call.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public static final class PhoneLoginFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {

        /**
         * Set to a new Timer when a countdown starts and cancelled and cleared by the handler once
         * countdownSeconds reaches zero or less. onStop cancels it but keeps the reference.
         */
        public Timer countdownTimer;
        /**
         * Seconds left before another code may be requested. While it is above zero the send
         * button is inactive, and onStart uses it to resume the countdown.
         */
        public int countdownSeconds;
        /**
         * Handles messages on the looper of the thread that builds the fragment. Each message
         * refreshes the send-code button and stops the timer once the countdown has run out.
         */
        public Handler timerHandler;
        public HashMap viewCache;

        public PhoneLoginFragment() {
            // Looper.myLooper() is the looper of the constructing thread. That is why the handler
            // is built here and not lazily inside a timer thread.
            Looper looper = Looper.myLooper();
            timerHandler = new Handler(looper, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    updateSendSmsButton();
                    // The button is refreshed first, so the final refresh with zero seconds
                    // restores the normal label before the timer is dropped.
                    if (countdownSeconds <= 0) {
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                        }
                        countdownTimer = null;
                    }
                    return true;
                }
            });
        }

        /**
         * Enables the login button and gives it the valid background only when the phone number
         * passes the phone pattern and the code field holds exactly six characters. Otherwise it
         * disables the button and applies the invalid background.
         */
        public final void updatePhoneLoginButton() {
            EditText phoneInput = (EditText) this.findViewCached(R.id.edit_text_phone);
            String phoneText = phoneInput.getText().toString();
            boolean phoneValid;
            if (phoneText.length() > 0) {
                phoneValid = true;
            } else {
                phoneValid = false;
            }
            // The pattern needs exactly 11 digits starting with 1. For example, "12345678901"
            // passes, while "1234567890" (10 digits) or "22345678901" fail.
            String phoneRegex = "^(1[0-9])\\d{9}$";
            phoneValid = phoneValid ? Pattern.matches(phoneRegex, phoneText) : false;
            EditText codeInput = (EditText) this.findViewCached(R.id.edit_text_msg_code);
            // Only the length of the code is checked here, so "12a456" enables the button. The
            // digit check happens when the button is clicked.
            if (phoneValid && codeInput.getText().length() == 6) {
                TextView loginButton = (TextView) this.findViewCached(R.id.button_me_login);
                loginButton.setEnabled(true);
                TextView loginButtonBackground = (TextView) this.findViewCached(R.id.button_me_login);
                Resources resources = this.getResources();
                int drawableId = R.drawable.shape_btn_login_valid;
                loginButtonBackground.setBackground(resources.getDrawable(drawableId, null));

            } else {
                TextView loginButton = (TextView) this.findViewCached(R.id.button_me_login);
                loginButton.setEnabled(false);
                TextView loginButtonBackground = (TextView) this.findViewCached(R.id.button_me_login);
                Resources resources = this.getResources();
                int drawableId = R.drawable.shape_btn_login_invalid;
                loginButtonBackground.setBackground(resources.getDrawable(drawableId, null));
            }

        }

        /**
         * Styles and labels the send-code view from two inputs, the countdown and the phone field.
         * It is active only when no countdown is running and the phone number is valid. In every
         * other case it is styled inactive.
         */
        public final void updateSendSmsButton() {
            String label;
            TextView sendSmsLabel;
            // A running countdown skips the phone check entirely, so even a valid number cannot
            // reactivate the button mid-countdown.
            if (this.countdownSeconds <= 0) {
                EditText phoneInput = (EditText) this.findViewCached(R.id.edit_text_phone);
                String phoneText = phoneInput.getText().toString();
                boolean notEmpty;
                if (phoneText.length() > 0) {
                    notEmpty = true;
                } else {
                    notEmpty = false;
                }

                String phoneRegex = "^(1[0-9])\\d{9}$";
                if (notEmpty ? Pattern.matches(phoneRegex, phoneText) : false) {
                    TextView sendSms = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
                    sendSms.setTextColor(Color.parseColor("#3B7CEC"));
                    sendSms = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
                    Resources resources = this.getResources();
                    int drawableId = R.drawable.shape_my_send_message_valid;
                    sendSms.setBackground(resources.getDrawable(drawableId, null));
                    sendSmsLabel = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
                    label = "获取验证码";
                    sendSmsLabel.setText(label);
                    return;
                }
            }

            // Reached when a countdown is running or the phone number is invalid, and both cases
            // use the inactive color and background.
            TextView sendSms = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
            sendSms.setTextColor(Color.parseColor("#949AAF"));
            sendSms = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
            Resources resources = this.getResources();
            int drawableId = R.drawable.shape_my_send_message_invalid;
            sendSms.setBackground(resources.getDrawable(drawableId, null));
            // With 42 seconds left the label becomes "重发(42)s". With none left and an invalid
            // number, the normal request label is shown in the inactive style.
            if (this.countdownSeconds > 0) {
                sendSmsLabel = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
                label = "重发(" + this.countdownSeconds + ")s";
            } else {
                sendSmsLabel = (TextView) this.findViewCached(R.id.text_view_me_login_send_sms);
                label = "获取验证码";
            }

            sendSmsLabel.setText(label);
        }

        @Override
        public void onClick(View it) {
            if (it == null) {
                return;
            }

            // Handles every clickable view registered in initListener. Unknown ids fall through
            // and do nothing.
            switch (it.getId()) {
                case R.id.text_view_me_find_password: {
                    Intent intent = new Intent(getContext(), MeFindPasswordActivity.class);
                    startActivity(intent);
                    break;
                }
                case R.id.text_view_me_login_send_sms: {
                    EditText phoneInput = (EditText) this.findViewCached(R.id.edit_text_phone);
                    String phoneText = phoneInput.getText().toString();
                    boolean notEmpty;
                    if (phoneText.length() > 0) {
                        notEmpty = true;
                    } else {
                        notEmpty = false;
                    }

                    String phoneRegex = "^(1[0-9])\\d{9}$";
                    // An invalid or empty phone number makes the tap do nothing at all, with no
                    // message shown.
                    if (notEmpty ? Pattern.matches(phoneRegex, phoneText) : false) {
                        // A running countdown blocks repeated requests, even though the view is
                        // still clickable.
                        if (this.countdownSeconds > 0) {
                            return;
                        }

                        this.showLoading("验证码发送中...");
                        UserViewModel viewModel = this.getViewModel();
                        EditText phoneField = (EditText) this.findViewCached(R.id.edit_text_phone);
                        String phone = phoneField.getText().toString();
                        // The phone text is read again from the field, which holds the same value
                        // just validated above.
                        viewModel.sendSms(phone, "2");
                        // This refresh does not start the countdown. That happens only in
                        // SendCodeCallback once the server reports success.
                        this.updateSendSmsButton();
                    }
                    break;
                }
                case R.id.button_me_login: {
                    String value;
                    SnackbarHelper snackbar = SnackbarHelper.instance;
                    CheckBox protocolCheckBox = (CheckBox) this.findViewCached(R.id.check_box_private_protocol);
                    // The protocol checkbox is checked first. When it is unchecked, the agreement
                    // snackbar is shown regardless of what the code field holds.
                    if (protocolCheckBox.isChecked()) {
                        EditText codeInput = (EditText) this.findViewCached(R.id.edit_text_msg_code);
                        value = codeInput.getText().toString();
                        boolean notEmpty;
                        if (value.length() > 0) {
                            notEmpty = true;
                        } else {
                            notEmpty = false;
                        }

                        String codeRegex = "[0-9]{6}";
                        // The code must be exactly six ASCII digits. "123456" proceeds to login,
                        // while "12a456" shows the wrong-code snackbar.
                        if (notEmpty ? Pattern.matches(codeRegex, value) : false) {
                            this.showLoading("登录中...");
                            UserViewModel viewModel = this.getViewModel();
                            EditText phoneInput = (EditText) this.findViewCached(R.id.edit_text_phone);
                            String phone = phoneInput.getText().toString();
                            // The phone login runs through the view model's launchRequest with a
                            // separate error handler. Its result is delivered to
                            // PhoneLoginCallback through loginResult.
                            viewModel.launchRequest(new LoginByPhoneCoroutine(viewModel, phone, value, null),
                                    new LoginByPhoneErrorHandler(viewModel, null));
                            break;
                        } else {
                            value = "验证码错误";
                            snackbar.showSnackbar(value);
                            break;
                        }
                    }
                    // Reached only when the protocol checkbox is unchecked, because both branches
                    // above end with break.
                    value = "请同意《用户协议》与《隐私政策》";
                    snackbar.showSnackbar(value);
                    break;
                }
                case R.id.text_view_me_provate_protocol: {
                    Intent intent = new Intent(requireContext(), PrivateProtocol.class);
                    startActivity(intent);
                    break;
                }
                case R.id.button_me_register: {
                    Intent intent = new Intent(getContext(), MeRegisterActivity.class);
                    // Registration is started for a result with request code 2. The activity's
                    // onActivityResult checks only the result code and extras.
                    startActivityForResult(intent, 2);
                    break;
                }
            }

        }

        @Override
        public void initListener() {
            ((TextView) this.findViewCached(R.id.text_view_me_find_password)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.button_me_login)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.button_me_register)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.text_view_me_login_send_sms)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.text_view_me_provate_protocol)).setOnClickListener(this);
            ((EditText) this.findViewCached(R.id.edit_text_phone)).addTextChangedListener(this.phoneTextWatcher);
            ((EditText) this.findViewCached(R.id.edit_text_msg_code)).addTextChangedListener(this.codeTextWatcher);
            // The two agreement links use shared listeners taken from ProtocolClickListener, not
            // this fragment's onClick.
            TextView contractView = (TextView) this.findViewCached(R.id.text_view_contract);
            TextView protocolView = (TextView) this.findViewCached(R.id.text_view_private_protocol);
            contractView.setOnClickListener(ProtocolClickListener.firstPage);
            protocolView.setOnClickListener(ProtocolClickListener.secondPage);
        }

        @Override
        public void initData() {
            // Registered in initData so that every response for a code request or a phone login
            // reaches this fragment's callbacks.
            this.getViewModel().smsResult.observeNonNull(this, new SendCodeCallback());
            this.getViewModel().loginResult.observeNonNull(this, new PhoneLoginCallback());
        }

        @Override
        public void clearResources() {
            // Emptying the cache means lookups after the view is rebuilt search the new hierarchy
            // instead of returning views from the old one.
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.clear();
            }

        }

        @Override
        public void initView() {
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_my_login_use_phone;
        }

        @Override
        public Class<UserViewModel> getViewModelClass() {
            return UserViewModel.class;
        }

        /** A countdown that onStop cut off carries on when the page is back. */
        @Override
        public void onStart() {
            super.onStart();
            if (countdownSeconds > 0) {
                countdownTimer = new Timer();
                // Resuming waits one second before the first tick, whereas a fresh countdown in
                // SendCodeCallback ticks immediately.
                countdownTimer.schedule(new LoginCountdownTask(this), 1000L, 1000L);
            }
        }

        @Override
        public void onStop() {
            super.onStop();
            // The countdown value is kept, so onStart can restart a timer for the seconds that
            // remain.
            Timer timer = this.countdownTimer;
            if (timer != null) {
                timer.cancel();
            }

        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // After onDestroyView the cached views belong to a discarded hierarchy, so they are
            // dropped here.
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.clear();
            }

        }

        public final TextWatcher phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A phone edit can change both the send-code state and the login button state, so
                // both are recomputed.
                updateSendSmsButton();
                updatePhoneLoginButton();
            }
        };


        public final TextWatcher codeTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field affects only the login button, because the send-code state
                // depends on the phone and the countdown alone.
                updatePhoneLoginButton();
            }
        };

        /**
         * Same caching lookup as the activity's, but it searches the fragment's root view.
         */
        public View findViewCached(int i) {
            if (this.viewCache == null)
                this.viewCache = new HashMap();
            View view = (View) this.viewCache.get(Integer.valueOf(i));
            if (view == null) {
                View root = getView();
                // Before the view exists or after it is destroyed, this returns null without
                // caching anything, so callers that cast and use the result need a live view.
                if (root == null)
                    return null;
                view = root.findViewById(i);
                this.viewCache.put(Integer.valueOf(i), view);
            }
            return view;
        }

        /**
         * Handles the result of a code request. It always dismisses the loading dialog, shows a
         * message, and ends by refreshing the send-code button, so the label reflects any
         * countdown just started.
         */
        private final class SendCodeCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {

            @Override
            public Unit invoke(BaseBean<UserInfo> it) {
                SnackbarHelper snackbar = SnackbarHelper.instance;
                PhoneLoginFragment.this.dismissLoading();
                boolean isSuccess = false;
                String message = null;
                // A nonzero outer code is treated as a failed request and gets a fixed error
                // message, without looking at the data.
                if (it.getCode() != 0) {
                    message = "验证码请求错误";
                    snackbar.showSnackbar(message);
                } else {
                    isSuccess = false;
                    UserInfo userInfo = it.getData();
                    // Success needs both a non-null UserInfo and a status code of 0. A null data
                    // object counts as failure.
                    if (userInfo != null && userInfo.getStatusCode() == 0) {
                        isSuccess = true;
                    }

                    if (isSuccess) {
                        snackbar.showSnackbar("已发送");
                        // Starts a 60-second countdown with ticks every 1000 ms and the first tick
                        // at 0 ms, so the label counts down right away.
                        PhoneLoginFragment.this.countdownSeconds = 60;
                        PhoneLoginFragment.this.countdownTimer = new Timer();
                        PhoneLoginFragment.this.countdownTimer.schedule(new LoginCountdownTask(PhoneLoginFragment.this), 0L, 1000L);
                    } else {
                        StringBuilder message_ = new StringBuilder();
                        UserInfo data = it.getData();
                        message_.append(data != null ? data.getMessage() : null);
                        Logger.print(message_.toString());
                        UserInfo data2 = it.getData();
                        // When the data is null, String.valueOf gives the text "null", and that is
                        // what the snackbar shows.
                        message = String.valueOf(data2 != null ? data2.getMessage() : null);
                        snackbar.showSnackbar(message);
                    }
                }
                PhoneLoginFragment.this.updateSendSmsButton();
                return Unit.INSTANCE;
            }

            public SendCodeCallback() {
                super(1);
            }

        }

        /**
         * Handles the phone login result. It always dismisses the loading dialog, finishes the
         * activity on success, and otherwise shows whatever message the response carries.
         */
        private final class PhoneLoginCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {

            @Override
            public Unit invoke(BaseBean<UserInfo> it) {
                SnackbarHelper snackbar = SnackbarHelper.instance;
                PhoneLoginFragment.this.dismissLoading();
                // A nonzero outer code shows the fixed prefix followed by the response's own
                // message.
                if (it.getCode() != 0) {
                    StringBuilder message = new StringBuilder();
                    message.append("Decode Error:");
                    message.append(it.getMessage());
                    snackbar.showSnackbar(message.toString());
                } else {

                    String message;
                    UserInfo data = it.getData();
                    // On success the result is set to RESULT_OK and the activity is finished.
                    // getActivity() may be null if the fragment is already detached, so both calls
                    // are guarded.
                    if (data != null && data.getStatusCode() == 0) {
                        Intent intent = new Intent();
                        Activity activity = PhoneLoginFragment.this.getActivity();
                        if (activity != null) {
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        Activity activity1 = PhoneLoginFragment.this.getActivity();
                        if (activity1 != null) {
                            activity1.finish();
                        }


                        // The delayed toast is posted on the login button view, so this relies on
                        // findViewCached still finding that view after finish() was requested.
                        PhoneLoginFragment.this.findViewCached(R.id.button_me_login).postDelayed(LoginSuccessToast.INSTANCE, 500L);
                    } else {
                        // A failure with no data, or with a null message, shows nothing, and the
                        // user only sees the loading dialog close.
                        UserInfo data1 = it.getData();
                        if (data1 != null) {
                            message = data1.getMessage();
                            if (message != null) {
                                snackbar.showSnackbar(message);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            public PhoneLoginCallback() {
                super(1);
            }
        }
    }

    /**
     * Account and password login page. Its login button is enabled only when both fields are
     * non-empty, and an eye toggle switches the password between masked and plain text.
     */
    public static final class AccountLoginFragment extends BaseFragment<UserViewModel> implements View.OnClickListener {

        /**
         * Starts false, so the password is masked when the view is first set up.
         */
        public boolean passwordVisible;
        public TextWatcher passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // This reads both fields and is attached to both, so either edit re-evaluates the
            // button.
            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are read on every change. For example, account "a" with an empty
                // password leaves the button disabled, and typing one password character enables
                // it.
                EditText input = (EditText) findViewCached(R.id.edit_text_account);
                CharSequence text = input.getText();
                boolean filled;
                if (text.length() > 0) {
                    filled = true;
                } else {
                    filled = false;
                }

                if (filled) {
                    input = (EditText) findViewCached(R.id.edit_text_password);
                    text = input.getText();
                    if (text.length() > 0) {
                        filled = true;
                    } else {
                        filled = false;
                    }
                } else {
                    filled = false;
                }

                // filled is true only when both fields are non-empty, because an empty account
                // forces false without reading the password.
                if (filled) {
                    TextView loginButton = (TextView) findViewCached(R.id.button_me_login);
                    loginButton.setEnabled(true);
                    TextView loginButtonBackground = (TextView) findViewCached(R.id.button_me_login);
                    Resources resources = getResources();
                    int drawableId = R.drawable.shape_btn_login_valid;
                    loginButtonBackground.setBackground(resources.getDrawable(drawableId, null));
                } else {
                    TextView loginButton = (TextView) findViewCached(R.id.button_me_login);
                    loginButton.setEnabled(false);
                    TextView loginButtonBackground = (TextView) findViewCached(R.id.button_me_login);
                    Resources resources = getResources();
                    int drawableId = R.drawable.shape_btn_login_invalid;
                    loginButtonBackground.setBackground(resources.getDrawable(drawableId, null));
                }
            }
        };

        /**
         * Id-to-view cache for this fragment, filled by findViewCached and cleared in
         * onDestroyView and clearResources.
         */
        public HashMap viewCache;

        @Override
        public int getLayoutId() {
            return R.layout.fragment_my_login_use_account;
        }

        @Override
        public Class<UserViewModel> getViewModelClass() {
            return UserViewModel.class;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Emptying the cache stops lookups on a rebuilt view from returning views of the
            // destroyed hierarchy.
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.clear();
            }

        }

        @Override
        public void initView() {
        }

        @Override
        public void initListener() {
            ((TextView) this.findViewCached(R.id.text_view_me_find_password)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.button_me_login)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.button_me_register)).setOnClickListener(this);
            ((LinearLayout) this.findViewCached(R.id.linear_layout_password_status)).setOnClickListener(this);
            ((TextView) this.findViewCached(R.id.text_view_account_provate_protocol)).setOnClickListener(this);
            ((EditText) this.findViewCached(R.id.edit_text_password)).addTextChangedListener(this.passwordTextWatcher);
            ((EditText) this.findViewCached(R.id.edit_text_account)).addTextChangedListener(this.passwordTextWatcher);
            // Applies the initial masked state and icon right after the listeners are attached, so
            // the field matches passwordVisible from the start.
            this.updatePasswordVisibility();
            TextView contractView = (TextView) this.findViewCached(R.id.text_view_contract);
            TextView protocolView = (TextView) this.findViewCached(R.id.text_view_private_protocol);
            contractView.setOnClickListener(ProtocolClickListener.firstPage);
            protocolView.setOnClickListener(ProtocolClickListener.secondPage);
        }

        @Override
        public void initData() {
            // Only login results are observed here, because this page never requests an SMS code.
            this.getViewModel().loginResult.observeNonNull(this, new AccountLoginCallback());
        }

        @Override
        public void clearResources() {
            HashMap cache = this.viewCache;
            if (cache != null) {
                cache.clear();
            }

        }

        @Override
        public void onClick(View it) {
            if (it == null) {
                return;
            }

            switch (it.getId()) {
                case R.id.button_me_login: {
                    SnackbarHelper snackbar = SnackbarHelper.instance;
                    CheckBox protocolCheckBox = (CheckBox) this.findViewCached(R.id.check_box_private_protocol);
                    // Unlike the phone page, no input check happens on click, because the text
                    // watcher already keeps the button disabled until both fields are non-empty.
                    if (protocolCheckBox.isChecked()) {
                        super.showLoading("登录中...");
                        EditText accountInput = (EditText) this.findViewCached(R.id.edit_text_account);
                        String account = accountInput.getText().toString();
                        EditText passwordInput = (EditText) this.findViewCached(R.id.edit_text_password);
                        String password = passwordInput.getText().toString();
                        // The result of this call arrives in AccountLoginCallback through the
                        // loginResult observer.
                        super.getViewModel().loginByAccount(account, password);
                    } else {
                        snackbar.showSnackbar("请同意《用户协议》与《隐私政策》");
                    }
                    break;
                }
                case R.id.button_me_register: {
                    Intent intent = new Intent(this.getContext(), MeRegisterActivity.class);
                    startActivityForResult(intent, 2);
                    break;
                }
                case R.id.linear_layout_password_status: {
                    // Flipping the flag and then reapplying keeps the icon and the transformation
                    // in step on each tap.
                    this.passwordVisible = !this.passwordVisible;
                    this.updatePasswordVisibility();
                    break;
                }
                case R.id.text_view_me_find_password: {
                    Intent intent = new Intent(this.getContext(), MeFindPasswordActivity.class);
                    this.startActivity(intent);
                    break;
                }
                case R.id.text_view_account_provate_protocol: {
                    Intent intent = new Intent(this.requireContext(), PrivateProtocol.class);
                    this.startActivity(intent);
                    break;
                }
            }

        }


        /**
         * Sets the eye icon and the password field's transformation from passwordVisible.
         * HideReturnsTransformationMethod shows the text as typed, and
         * PasswordTransformationMethod masks each character.
         */
        public final void updatePasswordVisibility() {
            EditText passwordInput;
            Resources resources;
            int drawableId;
            TransformationMethod method;
            // The open-eye icon pairs with visible text and the closed-eye icon pairs with masked
            // text.
            if (this.passwordVisible) {
                ImageView statusIcon = (ImageView) this.findViewCached(R.id.image_view_password_status);
                resources = this.getResources();
                drawableId = R.drawable.ic_my_login_eye;
                statusIcon.setBackground(resources.getDrawable(drawableId, null));
                passwordInput = (EditText) this.findViewCached(R.id.edit_text_password);
                method = HideReturnsTransformationMethod.getInstance();
            } else {
                ImageView statusIcon = (ImageView) this.findViewCached(R.id.image_view_password_status);
                resources = this.getResources();
                drawableId = R.drawable.ic_my_login_eye_close;
                statusIcon.setBackground(resources.getDrawable(drawableId, null));
                passwordInput = (EditText) this.findViewCached(R.id.edit_text_password);
                method = PasswordTransformationMethod.getInstance();
            }

            passwordInput.setTransformationMethod(method);
        }

        /**
         * Same lazy lookup as the phone page. It returns null without caching when the fragment
         * has no view.
         */
        public View findViewCached(int i) {
            if (this.viewCache == null)
                this.viewCache = new HashMap();
            View view = (View) this.viewCache.get(Integer.valueOf(i));
            if (view == null) {
                View root = getView();
                if (root == null)
                    return null;
                view = root.findViewById(i);
                this.viewCache.put(Integer.valueOf(i), view);
            }
            return view;
        }


        /**
         * Handles the account login result. A success shows a snackbar and finishes after a delay,
         * while failures show the response's message when there is one.
         */
        private final class AccountLoginCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {

            @Override
            public Unit invoke(BaseBean<UserInfo> it) {
                SnackbarHelper snackbar = SnackbarHelper.instance;
                AccountLoginFragment.this.dismissLoading();
                if (it.getCode() != 0) {
                    StringBuilder message = new StringBuilder();
                    message.append("Decode Error：");
                    message.append(it.getMessage());
                    snackbar.showSnackbar(message.toString());
                } else {

                    String message;
                    UserInfo data = it.getData();
                    if (data != null && data.getStatusCode() == 0) {
                        snackbar.showSnackbar("登录成功");
                        // The runnable is posted on the login button with a 500 ms delay, so the
                        // success snackbar is visible before the finish happens.
                        AccountLoginFragment.this.findViewCached(R.id.button_me_login).postDelayed(
                                new FinishWithResultRunnable(AccountLoginFragment.this), 500L);
                    } else {
                        UserInfo data1 = it.getData();
                        if (data1 != null) {
                            message = data1.getMessage();
                            if (message != null) {
                                snackbar.showSnackbar(message);
                            }
                        }
                    }


                }
                return Unit.INSTANCE;
            }

            public AccountLoginCallback() {
                super(1);
            }
        }

    }

    /**
     * Supplies the two login pages, phone at position 0 and account at position 1, and creates
     * each fragment when the pager first asks for it.
     */
    public static final class MeLoginPagerAdapter extends FragmentPagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * With getCount fixed at 2, only positions 0 and 1 are requested.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PhoneLoginFragment();
                case 1:
                    return new AccountLoginFragment();
                // Any position other than 0 or 1 falls back to a phone login page.
                default:
                    return new PhoneLoginFragment();
            }
        }

        public MeLoginPagerAdapter(FragmentManager fragmentManager) {
            // Only the visible page reaches RESUMED.
            super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }
    }
}
