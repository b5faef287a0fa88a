/*
 * Adds nothing to BaseViewModels beyond fixing its model type to ExponentDetailModel and rejecting
 * a null Application after the base constructor has run.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.ExponentDetailModel;

import kotlin.jvm.internal.Intrinsics;

public final class ExponentDetailViewModel extends BaseViewModels<ExponentDetailModel> {
    public ExponentDetailViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
