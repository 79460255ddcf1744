package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands the edited text to one callback after each change.
 */
public class TextChangeWatcher implements TextWatcher {

    public interface OnTextChanged {
        void onTextChanged(CharSequence text);
    }

    private final OnTextChanged listener;

    public TextChangeWatcher(OnTextChanged listener) {
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        listener.onTextChanged(s);
    }
}
