/*
 * Base dialog fragment that casts the host activity to the listener type T on attach and clears it
 * on detach, so getListener() returns null whenever the fragment is detached.
 */
package sg.gov.dalrolix.onemobileapp.dialogs;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment<T> extends DialogFragment {
    public final T getListener() {
        return listener;
    }

    private T listener;

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        listener = (T) activity;
        super.onAttach(activity);
    }
}
