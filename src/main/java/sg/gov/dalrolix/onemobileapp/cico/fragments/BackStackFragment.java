package sg.gov.dalrolix.onemobileapp.cico.fragments;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

/**
 * A fragment that can handle back press.
 * Also clears its view cache when its view is destroyed.
 */
public abstract class BackStackFragment extends Fragment {

    private boolean refreshRequired = false;

    private HashMap _$_findViewCache;

    /**
     * @return true if this fragment will consume the back press, false to allow activty to consume
     *         it.
     */
    public abstract boolean handleBackPress();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so that views cached from the destroyed layout are dropped and a
        // recreated view is looked up afresh.
        clearCache();
    }

    public final boolean getRefreshRequired() {
        return refreshRequired;
    }

    public final void setRefreshRequired(boolean refreshRequired) {
        this.refreshRequired = refreshRequired;
    }

    public void clearCache() {
        if (_$_findViewCache != null)
            _$_findViewCache.clear();
    }
}
