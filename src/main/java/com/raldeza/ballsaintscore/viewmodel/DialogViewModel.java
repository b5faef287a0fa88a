package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.DialogModel;

import app.common.SingleLiveEvent;

import p.q.b.e;

public final class DialogViewModel extends BaseViewModels<DialogModel> {
    public DialogViewModel(final Application application) {
        super(application);
        e.e(application, "application");
        new SingleLiveEvent<>();
    }
}
