package app.common;

import android.text.TextWatcher;

/**
 * A TextWatcher whose beforeTextChanged and onTextChanged do nothing, so a subclass overrides only
 * afterTextChanged.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
