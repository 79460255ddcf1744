package sg.gov.dalrolix.onemobileapp.leave.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.android.material.textfield.TextInputEditText;

/** A watcher on a field that is filled from a side list only: typing changes nothing. */
public class NoOpTextWatcher implements TextWatcher {

    private final TextInputEditText field;

    public NoOpTextWatcher(TextInputEditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
