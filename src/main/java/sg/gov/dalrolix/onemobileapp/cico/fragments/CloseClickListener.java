/*
 * Click listener that forwards any tap to the given CicoActivity's onBackPressed; the detail
 * fragment attaches it to its close icon.
 */
package sg.gov.dalrolix.onemobileapp.cico.fragments;

import android.view.View;

import sg.gov.dalrolix.onemobileapp.cico.activities.CicoActivity;

final class CloseClickListener implements View.OnClickListener {

    final CicoActivity activity;

    CloseClickListener(CicoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

}
