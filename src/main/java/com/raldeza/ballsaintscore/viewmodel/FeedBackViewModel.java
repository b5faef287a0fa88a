/*
 * Ties BaseViewModels to FeedBackModel and exposes one public Boolean SingleLiveEvent,
 * feedBackResult, which this class creates but never sets.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.FeedBackModel;

import app.common.SingleLiveEvent;

import kotlin.jvm.internal.Intrinsics;

public final class FeedBackViewModel extends BaseViewModels<FeedBackModel> {
    public final SingleLiveEvent<Boolean> feedBackResult = new SingleLiveEvent<>();

    public FeedBackViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
