/*
 * Uses SettingsProvider rather than a model-package class as the BaseViewModels type argument and
 * adds no members beyond the constructor.
 */
package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;

import app.base.SettingsProvider;

import kotlin.jvm.internal.Intrinsics;

public final class MainViewModel extends BaseViewModels<SettingsProvider> {
    public MainViewModel(final Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
