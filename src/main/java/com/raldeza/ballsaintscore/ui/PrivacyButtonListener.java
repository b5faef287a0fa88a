/*
 * Handles the two buttons of the first-run privacy dialog. Kind 0 finishes the activity hosting
 * the dialog, and kind 1 records consent and closes only the dialog. The owner must be a
 * PrivateProtocol.PrivacyDialogFragment, because each branch casts it.
 */
package com.raldeza.ballsaintscore.ui;

import android.content.Context;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PrivacyButtonListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                ((PrivateProtocol.PrivacyDialogFragment)owner).requireActivity().finish();
                break;
            }
            // commit() writes the "protocol_is_init" flag synchronously, so it is stored before
            // the agree callback runs or the dialog is dismissed.
            case 1: {
                ((PrivateProtocol.PrivacyDialogFragment)owner).requireActivity()
                                                               .getSharedPreferences("private_protocol", Context.MODE_PRIVATE)
                                                               .edit()
                                                               .putBoolean("protocol_is_init", true)
                                                               .commit();
                Function0<Unit> callback = ((PrivateProtocol.PrivacyDialogFragment)owner).agreeCallback;
                // The callback is optional; when none is set, agreeing only saves the flag and
                // dismisses the dialog.
                if (callback != null) {
                    callback.invoke();
                }
                ((PrivateProtocol.PrivacyDialogFragment)owner).dismiss();
                break;
            }
            default: {
                throw null;
            }
        }
    }

    public PrivacyButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
