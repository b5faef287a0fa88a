/*
 * Ties BaseViewModels to HistoryMatchModel and exposes historyMatchResult, a SingleLiveEvent
 * carrying a map from String keys to Object values; this class creates the event but never sets a
 * value on it.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.HistoryMatchModel;

import app.common.SingleLiveEvent;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryMatchViewModel extends BaseViewModels<HistoryMatchModel> {

    public final SingleLiveEvent<Map<String, Object>> historyMatchResult = new SingleLiveEvent<>();
    public HistoryMatchViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
