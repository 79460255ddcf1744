/*
 * Binds the search screen's text box, result label and result list to the activity's fields by id,
 * and makes the cancel label call onCancel. unbind nulls those fields and removes the click
 * listener, and it may run only once.
 */
package sg.gov.dalrolix.onemobileapp.activities.peerbonus;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class PeerBonusSearchColleagueActivity_ViewBinding implements Unbinder {

    private PeerBonusSearchColleagueActivity target;

    /**
     * Kept so that unbind can detach the click listener, since the label has no field in the
     * activity.
     */
    private View cancelView;

    public PeerBonusSearchColleagueActivity_ViewBinding(
            PeerBonusSearchColleagueActivity target, View source) {
        this.target = target;

        target.eSearch = Utils.findRequiredViewAsType(source, R.id.eSearch, "field 'eSearch'", EditText.class);
        target.tResultLabel = Utils
                .findRequiredViewAsType(source, R.id.tResultLabel, "field 'tResultLabel'", TextView.class);
        target.rvSearchResult = Utils
                .findRequiredViewAsType(source, R.id.rvSearchResult, "field 'rvSearchResult'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tCancelLabel, "method 'onCancel'");
        cancelView = view;
        // A debouncing listener drops a second click that arrives straight after the first, so a
        // quick double tap calls onCancel only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
    }

    @Override
    public void unbind() {
        PeerBonusSearchColleagueActivity target = this.target;
        // The first unbind nulls target, so any later call throws here rather than clearing the
        // listener again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eSearch = null;
        target.tResultLabel = null;
        target.rvSearchResult = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
