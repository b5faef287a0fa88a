package com.raldeza.ballsaintscore.viewmodel;

import android.app.Application;

import com.raldeza.ballsaintscore.base.BaseViewModels;

import app.base.SettingsProvider;

import p.q.b.e;

public final class MainViewModel extends BaseViewModels<SettingsProvider> {
    public MainViewModel(final Application application) {
        super(application);
        e.e(application, "application");
    }
}
