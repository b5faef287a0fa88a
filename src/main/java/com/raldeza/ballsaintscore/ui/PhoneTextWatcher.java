/*
 * Runs after each edit of the phone field and refreshes both the send-code button and the register
 * button, since phone validity gates both. The before and on callbacks do nothing.
 */
package com.raldeza.ballsaintscore.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class PhoneTextWatcher implements TextWatcher {
    private final MeRegisterActivity activity;

    public PhoneTextWatcher(MeRegisterActivity meRegisterActivity) {
        this.activity = meRegisterActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        MeRegisterActivity.updateSendSmsButton(this.activity);
        MeRegisterActivity.updateSubmitButton(this.activity);
    }
}
