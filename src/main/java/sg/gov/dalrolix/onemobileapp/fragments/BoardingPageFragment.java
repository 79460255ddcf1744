/*
 * Fragment that only inflates the fixed layout in layoutResId into its container and does no
 * further setup.
 */
package sg.gov.dalrolix.onemobileapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sg.gov.digitalworkplace.R;

public class BoardingPageFragment extends Fragment {
    private int layoutResId = R.layout.fragment_boarding_logo;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutResId, container, false);
        return v;
    }
}
