/*
 * Holds no state of its own: it binds DialogModel as the model type of BaseViewModels for the
 * given Application.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;
import com.raldeza.ballsaintscore.model.DialogModel;

import kotlin.jvm.internal.Intrinsics;

public final class DialogViewModel extends BaseViewModels<DialogModel> {
    public DialogViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
