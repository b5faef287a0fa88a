/*
 * Re-checks the register button after every edit of the verification-code field, so the button
 * follows the code length as the user types. The other two TextWatcher callbacks do nothing.
 */
package com.raldeza.ballsaintscore.ui;

import android.text.Editable;
import android.text.TextWatcher;

public final class CodeTextWatcher implements TextWatcher {
    private final MeRegisterActivity activity;

    public CodeTextWatcher(MeRegisterActivity meRegisterActivity) {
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
        MeRegisterActivity.updateSubmitButton(this.activity);
    }
}
