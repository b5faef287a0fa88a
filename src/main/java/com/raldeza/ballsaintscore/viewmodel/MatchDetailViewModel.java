/*
 * Ties BaseViewModels to MatchDetailModel and holds matchDetailResult, a SingleLiveEvent of String
 * lists that is created with the view model and not written anywhere in this class.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.MatchDetailModel;

import app.common.SingleLiveEvent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MatchDetailViewModel extends BaseViewModels<MatchDetailModel> {
    public final SingleLiveEvent<List<String>> matchDetailResult = new SingleLiveEvent<>();

    public MatchDetailViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
