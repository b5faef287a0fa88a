/*
 * Supplies two shared consumers that do nothing, one per SetActivity dialog. Each is passed as the
 * second callback to showWithCallbacks, next to a DialogResultListener of the same mode.
 */
package com.raldeza.ballsaintscore.ui;

import io.reactivex.rxjava3.functions.Consumer;

public final class NoOpCallback<T> implements Consumer {

    public static final NoOpCallback CACHE_CALLBACK = new NoOpCallback<>(0);
    public static final NoOpCallback LOGOUT_CALLBACK = new NoOpCallback<>(1);

    public final int mode;

    @Override
    public final void accept(Object result) {
        switch (this.mode) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            default: {
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }

    public NoOpCallback(int mode) {
        this.mode = mode;
    }
}
