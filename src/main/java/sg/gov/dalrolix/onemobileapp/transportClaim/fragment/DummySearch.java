/*
 * Shows the save-place search layout and, once the host activity exists, asks a caller-supplied
 * view model to refresh.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.transport.viewmodel.BaseViewModel;

public class DummySearch extends Fragment {
    public BaseViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_save_place, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is public and never assigned here, so whoever creates this fragment must set
        // it before onActivityCreated runs, or this call throws.
        viewModel.refresh();
    }
}
