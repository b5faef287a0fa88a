/*
 * Settings screen that shows account rows, the app's cache size and a logout button, and routes
 * taps on them. onClick opens the phone and password screens through LoginHelper.launchWithLogin,
 * or shows a ClearCacheDialog with a NoOpCallback and a DialogResultListener of the matching mode.
 * Cache clearing calls back into refreshCacheSize, and logout ends in the voidResult observer set
 * up by initObserver. onResume rebuilds the row texts from the view model's user info each time
 * the screen comes to the front.
 */
package com.raldeza.ballsaintscore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import app.base.BaseViewModelActivity;
import app.common.FileUtils;
import app.common.LoginHelper;
import app.common.SnackbarHelper;
import app.common.SnackbarRunnable;
import app.dialog.ClearCacheDialog;

import com.raldeza.ballsaintscore.R;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.UserModel;
import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import java.text.DecimalFormat;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 设置界面
 */
public final class SetActivity extends BaseViewModelActivity<SetViewModel> implements View.OnClickListener {

    /**
     * Maps view ids, boxed as Integer, to the views found by getViewById; it is created on first
     * use.
     */
    public HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public Class<SetViewModel> getViewModelClass() {
        return SetViewModel.class;
    }

    @Override
    public void initData() {
        // The size is computed once here; after clearing, DialogResultListener calls
        // refreshCacheSize again.
        this.refreshCacheSize();
    }

    @Override
    public void initView() {
        ((ImageView) this.getViewById(R.id.iv_back)).setOnClickListener(this);
        ((ConstraintLayout) this.getViewById(R.id.con_phone)).setOnClickListener(this);
        ((ConstraintLayout) this.getViewById(R.id.con_pwd)).setOnClickListener(this);
        ((ConstraintLayout) this.getViewById(R.id.con_cache)).setOnClickListener(this);
        ((AppCompatButton) this.getViewById(R.id.btn_logout)).setOnClickListener(this);
    }

    @Override
    public void initObserver() {
        // Passing 1 to the Lambda constructor declares arity one, matching the single argument of
        // Function1.
        final class LogoutObserver extends Lambda<Unit> implements Function1<Void, Unit> {
            @Override
            public Unit invoke(Void result) {
                SetActivity.this.dismissLoading();
                // The loading view is hidden first, then stored user data is cleared, the login
                // screen is started and this activity is finished.
                UserModel.Companion.clearUserData(SetActivity.this);
                SetActivity.this.startActivity(new Intent(SetActivity.this, MeLoginActivity.class));
                SetActivity.this.finish();

                if (!TextUtils.isEmpty("已退出")) {
                    Activity topActivity = SnackbarHelper.currentActivity;
                    if (topActivity != null) {
                        Window window = topActivity.getWindow();
                        if (window != null) {
                            View decorView = window.getDecorView();
                            if (decorView != null) {
                                // The message goes to whichever activity
                                // SnackbarHelper.currentActivity holds at that moment, after a 500
                                // ms delay. If there is no current activity, window or decor view,
                                // nothing is shown.
                                decorView.postDelayed(new SnackbarRunnable("已退出"), 500L);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            public LogoutObserver() {
                super(1);
            }
        }

        // Fires when SetViewModel.voidResult is set, for example directly by DialogResultListener
        // when the user has no token.
        getViewModel().voidResult.observeEvent(this, new LogoutObserver());
    }

    public final void refreshCacheSize() {
        // Adds up the internal cache folder and, only while external storage is mounted, the
        // external cache folder, in bytes.
        long size = FileUtils.getFolderSize(this.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += FileUtils.getFolderSize(this.getExternalCacheDir());
        }

        TextView cacheView = (TextView) this.getViewById(R.id.tv_cache);

        String text;
        // Units are binary: 1073741824 is 1024^3 and 1048576 is 1024^2. Each test uses integer
        // division, so the largest unit that the size reaches at least once is chosen.
        if ((size / 1073741824) > 0L) {
            DecimalFormat format = new DecimalFormat("#.##");
            StringBuilder builder = new StringBuilder("");
            // Float division with the "#.##" pattern keeps at most two decimals; for example,
            // 1,572,864 bytes gives 1.5 and shows "1.5MB".
            builder.append(format.format((float) size / 1073741824));
            text = builder.append("GB").toString();
        } else if ((size / 1048576) > 0L) {
            DecimalFormat format = new DecimalFormat("#.##");
            StringBuilder builder = new StringBuilder("");
            builder.append(format.format((float) size / 1048576));
            text = builder.append("MB").toString();
        } else if (size / 1024 > 0L) {
            // Integer division truncates here, so 2,548 bytes shows "2KB" with no decimals.
            text = size / 1024 + "KB";
        } else {
            // Below 1024 bytes, including an empty cache, the raw byte count is shown, such as
            // "0B".
            text = size + "B";
        }

        cacheView.setText(text);
    }

    @Override
    public void onClick(View view) {
        Integer id;
        if (view != null) {
            // The id is boxed so that a null view can be told apart from any real id.
            id = view.getId();
        } else {
            id = null;
        }

        // A null view or any id other than the back arrow goes to the row checks below; only the
        // back arrow finishes this screen.
        if (id == null || id != R.id.iv_back) {
            LoginHelper helper;
            Bundle bundle;
            Class target;
            if (id != null && id == R.id.con_phone) {
                helper = LoginHelper.instance;
                target = ModifyPhoneActivity.class;
                bundle = null;
                helper.launchWithLogin(this, bundle, target);
            } else if (id != null && id == R.id.con_pwd) {
                boolean isSetPwd;
                // A getSetPwd() value of 0 becomes isSetPwd true and any other value becomes
                // false; the flag travels to the password screen in the extras bundle.
                if (getViewModel().getUserInfo().getSetPwd() == 0) {
                    isSetPwd = true;
                } else {
                    isSetPwd = false;
                }

                bundle = new Bundle();
                bundle.putBoolean("isSetPwd", isSetPwd);
                helper = LoginHelper.instance;
                target = SetPasswordActivity.class;
                helper.launchWithLogin(this, bundle, target);
            } else if (id != null && id == R.id.con_cache) {
                ClearCacheDialog dialog = new ClearCacheDialog();
                dialog.contentText = "确定要清除缓存吗？";
                dialog.cancelText = "取消";
                dialog.confirmText = "清除";
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                // Mode 0 pairs the cache NoOpCallback with a DialogResultListener that deletes the
                // cache folders and refreshes the size row.
                dialog.showWithCallbacks(
                        fragmentManager,
                        NoOpCallback.CACHE_CALLBACK,
                        new DialogResultListener<>(0, this)
                );
            } else if (id != null && id == R.id.btn_logout) {
                ClearCacheDialog dialog = new ClearCacheDialog();
                dialog.contentText = "确定要退出登录吗？";
                dialog.cancelText = "取消";
                dialog.confirmText = "退出";
                FragmentManager fragmentManager = this.getSupportFragmentManager();
                Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
                // Mode 1 pairs the logout NoOpCallback with a DialogResultListener that shows
                // loading and starts logout through the view model.
                dialog.showWithCallbacks(
                        fragmentManager,
                        NoOpCallback.LOGOUT_CALLBACK,
                        new DialogResultListener<>(1, this)
                );
            }
        } else {
            this.finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfo info = getViewModel().getUserInfo();
        UserInfo currentInfo = getViewModel().getUserInfo();
        // A non-empty token counts as logged in: logout is enabled and the phone and password rows
        // show account data. Otherwise every row shows its unbound or unset text and logout is
        // disabled.
        if (!TextUtils.isEmpty(currentInfo != null ? currentInfo.getToken() : null)) {
            AppCompatButton logoutButton = (AppCompatButton) this.getViewById(R.id.btn_logout);
            Intrinsics.checkNotNullExpressionValue(logoutButton, "btn_logout");
            logoutButton.setEnabled(true);
            TextView phoneStatus = (TextView) this.getViewById(R.id.tv_phone_status);
            Intrinsics.checkNotNullExpressionValue(phoneStatus, "tv_phone_status");
            phoneStatus.setText(info.getPhone());
            TextView textView;
            // Uses the same rule as onClick: 0 shows the unset status with a set-password title,
            // and any other value shows a masked password with a change-password title.
            if (info.getSetPwd() == 0) {
                textView = (TextView) this.getViewById(R.id.tv_pwd_status);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_status");
                textView.setText("未设置");
                textView = (TextView) this.getViewById(R.id.tv_pwd_title);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_title");
                textView.setText("设置密码");
            } else {
                textView = (TextView) this.getViewById(R.id.tv_pwd_status);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_status");
                textView.setText("●●●●●●");
                textView = (TextView) this.getViewById(R.id.tv_pwd_title);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_title");
                textView.setText("修改密码");
            }

            TextView phoneTitle = (TextView) this.getViewById(R.id.tv_phone_title);
            Intrinsics.checkNotNullExpressionValue(phoneTitle, "tv_phone_title");
            phoneTitle.setText("修改手机号");
        } else {
            AppCompatButton logoutButton = (AppCompatButton) this.getViewById(R.id.btn_logout);
            Intrinsics.checkNotNullExpressionValue(logoutButton, "btn_logout");
            logoutButton.setEnabled(false);
            TextView textView = (TextView) this.getViewById(R.id.tv_phone_status);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_phone_status");
            textView.setText("未绑定");
            textView = (TextView) this.getViewById(R.id.tv_pwd_status);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_status");
            textView.setText("未设置");
            textView = (TextView) this.getViewById(R.id.tv_phone_title);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_phone_title");
            textView.setText("绑定手机号");
            textView = (TextView) this.getViewById(R.id.tv_pwd_title);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_pwd_title");
            textView.setText("设置密码");
        }

    }

    public View getViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null lookup result is stored as well, but because get then returns null again, the
        // view is searched for again on the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final int DEFAULT_CODE = 0;
}
