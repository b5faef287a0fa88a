package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.MatchDetailModel;

import app.common.SingleLiveEvent;

import java.util.List;

import p.q.b.e;

public final class MatchDetailViewModel extends BaseViewModels<MatchDetailModel> {
    public final SingleLiveEvent<List<String>> matchDetailResult = new SingleLiveEvent<>();

    public MatchDetailViewModel(final Application application) {
        super(application);
        e.e(application, "application");
    }
}
