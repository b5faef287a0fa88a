package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.ExponentDetailModel;

import p.q.b.e;

public final class ExponentDetailViewModel extends BaseViewModels<ExponentDetailModel> {
    public ExponentDetailViewModel(final Application application) {
        super(application);
        e.e(application, "application");
    }
}
