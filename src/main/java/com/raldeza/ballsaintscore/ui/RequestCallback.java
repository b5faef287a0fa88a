/*
 * Turns a user response into feedback on the password-reset screen, choosing by type between the
 * phone-check outcome and the reset outcome. Both branches first dismiss the loading indicator. On
 * failure they show the server message, or a fixed fallback when it is null.
 */
package com.raldeza.ballsaintscore.ui;

import com.raldeza.ballsaintscore.bean.BaseBean;
import com.raldeza.ballsaintscore.bean.UserInfo;

import app.common.SnackbarHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RequestCallback extends Lambda<Unit> implements Function1<BaseBean<UserInfo>, Unit> {
    // 0: check phone result, 1: password update result
    public final int type;
    /**
     * Kept as Object and cast to MeFindPasswordActivity in both branches, so only that activity
     * may be passed in.
     */
    public final Object activity;

    public RequestCallback(int type, Object activity) {
        super(1);
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(BaseBean<UserInfo> it) {
        Unit unit = Unit.INSTANCE;
        SnackbarHelper snackbar = SnackbarHelper.instance;
        String msg;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            ((MeFindPasswordActivity) activity).dismissLoading();
            if (it.getCode() != 0) {
                msg = "Decode Error：" + it.getMessage();
            } else {
                UserInfo userInfo = it.getData();
                // Status 0 means the reset went through; the screen closes after the confirmation
                // snackbar and no further message is shown.
                if (userInfo != null && userInfo.getStatusCode() == 0) {
                    snackbar.showSnackbar("修改成功");
                    ((MeFindPasswordActivity) activity).finish();
                    return unit;
                }
                UserInfo data = it.getData();
                msg = data != null ? data.getMessage() : null;
                if (msg == null) {
                    msg = "修改失败";
                }
            }
            snackbar.showSnackbar(msg);
            return unit;
        } else {
            ((MeFindPasswordActivity) activity).dismissLoading();
            if (it.getCode() != 0) {
                msg = "Decode Error：" + it.getMessage();
            } else {
                UserInfo userInfo = it.getData();
                // Status 400 is the answer that lets the flow go on: it moves the activity to its
                // second stage and refreshes its buttons instead of showing a message.
                if (userInfo != null && userInfo.getStatusCode() == 400) {
                    MeFindPasswordActivity findPasswordActivity = (MeFindPasswordActivity) activity;
                    findPasswordActivity.nextStep = true;
                    MeFindPasswordActivity.refreshActionButton(findPasswordActivity);
                    return unit;
                }
                UserInfo data = it.getData();
                msg = data != null ? data.getMessage() : null;
                if (msg == null) {
                    msg = "Check Phone Error";
                }
            }
            snackbar.showSnackbar(msg);
            return unit;
        }
    }
}
