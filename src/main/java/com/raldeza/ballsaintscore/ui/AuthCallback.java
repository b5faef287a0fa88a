/*
 * Handles authentication results for the registration screen. One class serves two observers, and
 * the kind passed to the constructor picks the branch. In MeRegisterActivity, kind 0 watches
 * refreshResult and kind 1 watches loginResult. A successful kind 0 result starts a login with the
 * phone and password the activity saved, so the loading indicator stays up until the kind 1 result
 * closes it. A successful kind 1 result returns a flag to the caller and closes the screen.
 */
package com.raldeza.ballsaintscore.ui;

import android.os.Bundle;

import app.common.SnackbarHelper;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.viewmodel.UserViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AuthCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {
    /**
     * Selects the branch in invoke; only 0 and 1 are handled.
     */
    public final int kind;
    /**
     * Held as Object and cast to MeRegisterActivity on each use, so any other owner fails with
     * ClassCastException when a result arrives.
     */
    public final Object owner;

    public AuthCallback(int kind, Object owner) {
        // Arity 1 for the Kotlin Lambda base, matching the single BaseBean argument.
        super(1);
        this.kind = kind;
        this.owner = owner;
    }

    // kind 0 handles the register result, kind 1 the login that follows it
    @Override
    public final Unit invoke(BaseBean<UserInfo> baseBean) {
        SnackbarHelper snackbarHelper = SnackbarHelper.instance;
        if (kind == 0) {
            String message;
            if (baseBean.getCode() != 0) {
                ((MeRegisterActivity) this.owner).dismissLoading();
                message = "Decode Error" + baseBean.getMessage();
            } else {
                UserInfo userInfo = baseBean.getData();
                if (userInfo != null && userInfo.getStatusCode() == 0) {
                    MeRegisterActivity activity = (MeRegisterActivity) this.owner;
                    UserViewModel userViewModel = activity.getViewModel();
                    // Both values were copied from the form by MeRegisterActivity.onClick just
                    // before the register request was launched.
                    userViewModel.loginByAccount(activity.phone, activity.password);
                    return Unit.INSTANCE;
                }
                ((MeRegisterActivity) this.owner).dismissLoading();
                UserInfo failedInfo = baseBean.getData();
                // Null data and a null message both fall back to the fixed text below.
                message = failedInfo != null ? failedInfo.getMessage() : null;
                if (message == null) {
                    message = "Register Error";
                }
            }
            snackbarHelper.showSnackbar(message);
            return Unit.INSTANCE;
        } else if (kind != 1) {
            throw null;
        } else {
            ((MeRegisterActivity) this.owner).dismissLoading();
            String message;
            if (baseBean.getCode() != 0) {
                message = "Decode Error" + baseBean.getMessage();
            } else {
                UserInfo userInfo = baseBean.getData();
                if (userInfo == null || userInfo.getStatusCode() != 0) {
                    UserInfo failedInfo = baseBean.getData();
                    message = failedInfo != null ? failedInfo.getMessage() : null;
                    if (message == null) {
                        message = "Login Error";
                    }
                } else {
                    snackbarHelper.showSnackbar("注册成功");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("register_status", true);
                    ((MeRegisterActivity) this.owner).getIntent().putExtras(bundle);
                    ((MeRegisterActivity) this.owner).setResult(8, ((MeRegisterActivity) this.owner).getIntent());
                    ((MeRegisterActivity) this.owner).finish();
                    return Unit.INSTANCE;
                }
            }
            snackbarHelper.showSnackbar(message);
            return Unit.INSTANCE;
        }
    }
}
