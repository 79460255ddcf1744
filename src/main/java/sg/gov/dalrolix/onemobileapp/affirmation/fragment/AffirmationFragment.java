/*
 * Shows the affirmation screen by inflating its layout when the fragment's view is created, then
 * runs a setup hook once the host activity exists.
 */
package sg.gov.dalrolix.onemobileapp.affirmation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sg.gov.digitalworkplace.R;

public class AffirmationFragment extends Fragment {

    private void setupView() {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here (false), because the fragment manager adds the returned
        // view to the container itself.
        return inflater.inflate(R.layout.fragment_affirmation, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView();
    }
}
