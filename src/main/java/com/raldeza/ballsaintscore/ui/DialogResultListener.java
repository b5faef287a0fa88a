/*
 * Runs the follow-up work for the two confirmation dialogs that SetActivity opens. Mode 0 empties
 * the app's cache folders and refreshes the displayed size, and mode 1 starts logout. The activity
 * is held as a plain Object and cast to SetActivity in each branch, so it must be a SetActivity.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import app.common.FileUtils;
import app.common.SnackbarHelper;
import app.viewmodel.coroutine.LogOutCoroutine;
import app.viewmodel.coroutine.LogOutJob;

import com.raldeza.ballsaintscore.viewmodel.SetViewModel;

import io.reactivex.rxjava3.functions.Consumer;

public final class DialogResultListener<T> implements Consumer {

    public final int mode;

    public final Object activity;

    @Override
    public final void accept(Object result) {
        switch (this.mode) {
            case 0: {
                Context context = (SetActivity) activity;
                FileUtils.deleteFolder(context.getCacheDir());
                // The external cache is deleted only while external storage reports mounted, which
                // is the same check that guards the size sum in refreshCacheSize.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtils.deleteFolder(context.getExternalCacheDir());
                }

                SnackbarHelper.instance.showSnackbar("清除完毕");

                SetActivity setActivity = (SetActivity) activity;
                // Measuring again after the deletion makes the cache row show the new total
                // instead of the old one.
                setActivity.refreshCacheSize();
                break;
            }
            case 1: {
                ((SetActivity) activity).showLoading("正在退出");
                SetViewModel model = ((SetActivity) activity).getViewModel();
                String token = model.getUserInfo().getToken();
                // With no token there is no session to end, so no request is launched and
                // voidResult is set directly. That fires the observer SetActivity registers in
                // initObserver.
                if (!TextUtils.isEmpty(token)) {
                    model.launchRequest(new LogOutCoroutine(model, null), new LogOutJob(model, null));
                } else {
                    model.voidResult.setValue(null);
                }
                break;
            }
            default: {
                // Any mode other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }

    public DialogResultListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
}
