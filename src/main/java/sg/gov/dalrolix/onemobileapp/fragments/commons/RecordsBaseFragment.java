package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Base for record screens; each subclass supplies the title shown for its record.
 */
public abstract class RecordsBaseFragment extends Fragment {
    public abstract String getRecordTitle();

    /** Starts a record screen from this fragment. */
    public void launchIntent(Intent intent) {
        startActivity(intent);
    }
}
