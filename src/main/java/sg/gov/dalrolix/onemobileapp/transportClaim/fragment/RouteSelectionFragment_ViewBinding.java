/*
 * Connects the fragment's annotated fields to views in its inflated layout and routes clicks on
 * the done view to closeBottomSheetDialog; unbind reverses this, and only once.
 */
package sg.gov.dalrolix.onemobileapp.transportClaim.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;

public class RouteSelectionFragment_ViewBinding implements Unbinder {
    private View tDone;
    private RouteSelectionFragment target;

    /**
     * Each required lookup carries a description naming the field, used in the error raised when
     * the view is absent. The done view is found once, serves both the field and the click, and is
     * kept so unbind can detach its listener.
     */
    public RouteSelectionFragment_ViewBinding(RouteSelectionFragment target,View source){
        this.target = target;
        target.rvRoute=Utils.findRequiredViewAsType(source, R.id.rv_route,"field 'rvRoute'", RecyclerView.class);
        View view=Utils.findRequiredView(source, R.id.tDone,"field 'tDone' and method 'closeBottomSheetDialog'");
        target.tDone=Utils.castView(view, R.id.tDone,"field 'tDone'", TextView.class);
        tDone=view;
        // The debouncing listener drops rapid repeat taps, so done does not report the selection
        // several times in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View clicked){
                target.closeBottomSheetDialog();
            }
        });
        target.tvEmpty=Utils.findRequiredViewAsType(source, R.id.tv_empty_text,"field 'tvEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        RouteSelectionFragment target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvRoute = null;
        target.tDone = null;
        target.tvEmpty = null;
        tDone.setOnClickListener(null);
        tDone = null;
    }
}
