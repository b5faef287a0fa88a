package com.raldeza.ballsaintscore.ui;

import o.a.a.e.b;

import p.l_2;

/**
 * Ignores its result in both modes. The shared instances are passed as the first callback to
 * showWithCallbacks in SetActivity.
 */
public final class NoOpCallback<T> implements b {

    public static final NoOpCallback CACHE_CALLBACK = new NoOpCallback<>(0);
    public static final NoOpCallback LOGOUT_CALLBACK = new NoOpCallback<>(1);

    public final int mode;

    @Override
    public final void a(Object result) {
        switch (this.mode) {
            case 0: {
                l_2 unit = (l_2) result;
                break;
            }
            case 1: {
                l_2 unit = (l_2) result;
                break;
            }
            default: {
                // Modes other than 0 and 1 throw a NullPointerException.
                throw null;
            }
        }
    }

    public NoOpCallback(int mode) {
        this.mode = mode;
    }
}
