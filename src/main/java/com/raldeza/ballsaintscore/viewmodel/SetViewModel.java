/*
 * Ties BaseViewModels to SetModel, holds three result events, and reads the current user through
 * UserModel's static state.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.bean.UserInfo;
import com.raldeza.ballsaintscore.model.SetModel;
import com.raldeza.ballsaintscore.model.UserModel;

import app.common.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

public final class SetViewModel extends BaseViewModels<SetModel> {
    public final SingleLiveEvent<Void> voidResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> firstBooleanResult = new SingleLiveEvent<>();
    public final SingleLiveEvent<Boolean> secondBooleanResult = new SingleLiveEvent<>();

    /**
     * Calls restoreUser with the Application whenever restoreDone is false, then returns
     * UserModel.currentUser as it stands after that step.
     */
    public final UserInfo getUserInfo() {
        if (!UserModel.restoreDone) {
            Application application = getApplication();
            Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
            UserModel.Companion.restoreUser(application);
        }

        return UserModel.currentUser;
    }

    /**
     * Unlike the other view models here, it does not null-check the Application.
     */
    public SetViewModel(final Application application) {
        super(application);
    }
}
