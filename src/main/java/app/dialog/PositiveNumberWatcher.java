/*
 * Text watcher that enables the given button only while the text is a number above zero: "3"
 * enables it and "0" disables it. Empty text leaves the button as it was, and only
 * afterTextChanged acts.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.widget.AppCompatButton;

public final class PositiveNumberWatcher implements TextWatcher {

    public final AppCompatButton button;

    public PositiveNumberWatcher(AppCompatButton button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s != null ? s.toString() : null;
        if (!TextUtils.isEmpty(input) && input != null) {
            // The text must be a plain decimal int within int range, or parseInt throws
            // NumberFormatException.
            int result = Integer.parseInt(input);
            AppCompatButton it = button;
            if (it != null) {
                it.setEnabled(result > 0);
            }
        }
    }
}
