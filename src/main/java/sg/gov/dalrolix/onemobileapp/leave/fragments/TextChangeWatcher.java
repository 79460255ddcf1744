package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/** Hands the new text of a field to its callback after every change. */
public class TextChangeWatcher implements TextWatcher {

    public interface TextChangeCallback {
        void onTextChanged(String text);
    }

    private final TextChangeCallback callback;

    public TextChangeWatcher(TextChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.onTextChanged(s == null ? null : s.toString());
    }
}
