package com.raldeza.ballsaintscore.ui;

import android.content.Context;
import android.view.View;

import p.l_2;
import p.q.a.a;

/**
 * Button handler for PrivacyDialogFragment: kind 0 is disagree, kind 1 is agree. owner must be
 * that fragment, or the casts throw ClassCastException.
 */
public final class PrivacyButtonListener implements View.OnClickListener {

    public final int kind;

    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Disagreeing finishes the hosting activity.
            case 0: {
                ((PrivateProtocol.PrivacyDialogFragment)owner).requireActivity().finish();
                break;
            }
            // The flag is written with commit, which is synchronous, so it is stored before
            // agreeCallback runs.
            case 1: {
                ((PrivateProtocol.PrivacyDialogFragment)owner).requireActivity()
                                                               .getSharedPreferences("private_protocol", Context.MODE_PRIVATE)
                                                               .edit()
                                                               .putBoolean("protocol_is_init", true)
                                                               .commit();
                a<l_2> callback = ((PrivateProtocol.PrivacyDialogFragment)owner).agreeCallback;
                if (callback != null) {
                    l_2 unit = (l_2)callback.a();
                }
                ((PrivateProtocol.PrivacyDialogFragment)owner).m(false, false);
                break;
            }
            default: {
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
            }
        }
    }

    public PrivacyButtonListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
