/*
 * Wires the five views of one colleague search-result row into a StaffViewHolder's fields, looking
 * each up by id inside the row view and casting it to the field's type, and unbind clears them
 * again. The constructor must run first, and unbind may run only once, because it empties target
 * before clearing the fields.
 */
package sg.gov.dalrolix.onemobileapp.activities.peerbonus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class PeerBonusSearchColleagueActivity$StaffViewHolder_ViewBinding implements Unbinder {
    private PeerBonusSearchColleagueActivity.StaffViewHolder target;

    public PeerBonusSearchColleagueActivity$StaffViewHolder_ViewBinding(
            PeerBonusSearchColleagueActivity.StaffViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has a different type, and
        // the quoted text names the field in that error.
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ViewGroup.class);
        target.tName = Utils.findRequiredViewAsType(source, R.id.tName, "field 'tName'", TextView.class);
        target.tJobTitle = Utils.findRequiredViewAsType(source, R.id.tJobTitle, "field 'tJobTitle'", TextView.class);
        target.tEmail = Utils.findRequiredViewAsType(source, R.id.tEmail, "field 'tEmail'", TextView.class);
        target.ciInitial = Utils
                .findRequiredViewAsType(source, R.id.ciInitial, "field 'ciInitial'",
                        CircleInitialImageView.class);
    }

    @Override
    public void unbind() {
        PeerBonusSearchColleagueActivity.StaffViewHolder target = this.target;
        // target is nulled before the fields are cleared, so a second unbind reaches this check
        // and throws instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clRoot = null;
        target.tName = null;
        target.tJobTitle = null;
        target.tEmail = null;
        target.ciInitial = null;
    }
}
