/*
 * Connects the form activity's layout to its fields and click handlers. The constructor looks up
 * each required view in the source, casts it into the matching field of the target and attaches
 * click listeners to the tappable ones. Five colleague-card views call selectColleague, the amount
 * placeholder calls enterAmount, the message placeholder calls enterMessage and the action button
 * calls onAction. unbind clears every field and detaches those listeners, and it may run only
 * once.
 */
package sg.gov.dalrolix.onemobileapp.activities.peerbonus;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.views.CircleInitialImageView;

public class PeerBonusFormActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null target marks bindings that were already cleared.
     */
    private PeerBonusFormActivity target;

    /**
     * The clickable views are kept only so that unbind can detach their listeners.
     */
    private View colleagueView;
    private View initialView;
    private View selectColleagueView;
    private View detailView;
    private View emailView;
    private View amountView;
    private View messageActionView;
    private View actionButtonView;

    /**
     * ButterKnife's required lookups throw if a view id is missing from the layout or has another
     * type, so a layout change surfaces here when the activity is bound.
     */
    public PeerBonusFormActivity_ViewBinding(PeerBonusFormActivity target, View source) {
        this.target = target;

        target.tbToolbar = Utils.findRequiredViewAsType(source, R.id.tbToolbar, "field 'tbToolbar'", Toolbar.class);
        target.clOverlayRoot = Utils.findRequiredViewAsType(source, R.id.clOverlayRoot, "field 'clOverlayRoot'", ConstraintLayout.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.clNoData = Utils.findRequiredView(source, R.id.clNoData, "field 'clNoData'");
        target.bRetry = Utils.findRequiredView(source, R.id.bRetry, "field 'bRetry'");
        target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
        target.tNoDataTitle = Utils.findRequiredViewAsType(source, R.id.tNoDataTitle, "field 'tNoDataTitle'", TextView.class);
        target.tNoData = Utils.findRequiredViewAsType(source, R.id.tNoData, "field 'tNoData'", TextView.class);
        target.tBalance = Utils.findRequiredViewAsType(source, R.id.tBalance, "field 'tBalance'", TextView.class);
        target.tColleagueLabel = Utils.findRequiredViewAsType(source, R.id.tColleagueLabel, "field 'tColleagueLabel'", TextView.class);
        // The colleague name, initials circle, select prompt, detail line and email all open the
        // colleague picker, so the whole card is tappable.
        View view = Utils.findRequiredView(source, R.id.tColleague, "field 'tColleague' and method 'selectColleague'");
        target.tColleague = Utils.castView(view, R.id.tColleague, "field 'tColleague'", TextView.class);
        colleagueView = view;
        // DebouncingOnClickListener ignores further clicks for a short moment after one fires,
        // which keeps a fast double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColleague();
            }
        });
        view = Utils.findRequiredView(source, R.id.ciInitial, "field 'ciInitial' and method 'selectColleague'");
        target.ciInitial = Utils.castView(view, R.id.ciInitial, "field 'ciInitial'", CircleInitialImageView.class);
        initialView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColleague();
            }
        });
        view = Utils.findRequiredView(source, R.id.tSelectColleague, "field 'tSelectColleague' and method 'selectColleague'");
        target.tSelectColleague = Utils.castView(view, R.id.tSelectColleague, "field 'tSelectColleague'", TextView.class);
        selectColleagueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColleague();
            }
        });
        view = Utils.findRequiredView(source, R.id.tDetail, "field 'tDetail' and method 'selectColleague'");
        target.tDetail = Utils.castView(view, R.id.tDetail, "field 'tDetail'", TextView.class);
        detailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColleague();
            }
        });
        view = Utils.findRequiredView(source, R.id.tEmail, "field 'tEmail' and method 'selectColleague'");
        target.tEmail = Utils.castView(view, R.id.tEmail, "field 'tEmail'", TextView.class);
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColleague();
            }
        });
        target.tAmountLabel = Utils.findRequiredViewAsType(source, R.id.tAmountLabel, "field 'tAmountLabel'", TextView.class);
        // Only the placeholder label gets a click handler; the amount editor itself is bound
        // without one.
        view = Utils.findRequiredView(source, R.id.tAmount, "field 'tAmount' and method 'enterAmount'");
        target.tAmount = Utils.castView(view, R.id.tAmount, "field 'tAmount'", TextView.class);
        amountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterAmount();
            }
        });
        target.eAmount = Utils.findRequiredViewAsType(source, R.id.eAmount, "field 'eAmount'", EditText.class);
        target.tDollar = Utils.findRequiredViewAsType(source, R.id.tDollar, "field 'tDollar'", TextView.class);
        target.tMessageLabel = Utils.findRequiredViewAsType(source, R.id.tMessageLabel, "field 'tMessageLabel'", TextView.class);
        target.eMessage = Utils.findRequiredViewAsType(source, R.id.eMessage, "field 'eMessage'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tMessageAction, "field 'tMessageAction' and method 'enterMessage'");
        target.tMessageAction = Utils.castView(view, R.id.tMessageAction, "field 'tMessageAction'", TextView.class);
        messageActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterMessage();
            }
        });
        target.tQuote = Utils.findRequiredViewAsType(source, R.id.tQuote, "field 'tQuote'", TextView.class);
        target.tQuoteTitle = Utils.findRequiredViewAsType(source, R.id.tQuoteTitle, "field 'tQuoteTitle'", TextView.class);
        target.tLoadingQuoteBy = Utils.findRequiredViewAsType(source, R.id.tLoadingQuoteBy, "field 'tLoadingQuoteBy'", TextView.class);
        // The send button submits through onAction, and its debounce guards against a double
        // submission from one quick double tap.
        view = Utils.findRequiredView(source, R.id.bAction, "field 'bAction' and method 'onAction'");
        target.bAction = Utils.castView(view, R.id.bAction, "field 'bAction'", Button.class);
        actionButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction();
            }
        });
        // The spinner that setSubmitting swaps with the send button.
        target.pbActionProgress = Utils.findRequiredViewAsType(source, R.id.pbActionProgress, "field 'pbActionProgress'", ProgressBar.class);
    }

    /**
     * The target is cleared first, so a second call hits the guard and throws instead of touching
     * fields that are already null.
     */
    @Override
    public void unbind() {
        PeerBonusFormActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbToolbar = null;
        target.clOverlayRoot = null;
        target.pbProgress = null;
        target.clNoData = null;
        target.bRetry = null;
        target.ivError = null;
        target.tNoDataTitle = null;
        target.tNoData = null;
        target.tBalance = null;
        target.tColleagueLabel = null;
        target.tColleague = null;
        target.ciInitial = null;
        target.tSelectColleague = null;
        target.tDetail = null;
        target.tEmail = null;
        target.tAmountLabel = null;
        target.tAmount = null;
        target.eAmount = null;
        target.tDollar = null;
        target.tMessageLabel = null;
        target.eMessage = null;
        target.tMessageAction = null;
        target.tQuote = null;
        target.tQuoteTitle = null;
        target.tLoadingQuoteBy = null;
        target.bAction = null;
        target.pbActionProgress = null;

        // Each stored view drops its listener, so it no longer keeps a reference to the activity
        // through that listener.
        colleagueView.setOnClickListener(null);
        colleagueView = null;
        initialView.setOnClickListener(null);
        initialView = null;
        selectColleagueView.setOnClickListener(null);
        selectColleagueView = null;
        detailView.setOnClickListener(null);
        detailView = null;
        emailView.setOnClickListener(null);
        emailView = null;
        amountView.setOnClickListener(null);
        amountView = null;
        messageActionView.setOnClickListener(null);
        messageActionView = null;
        actionButtonView.setOnClickListener(null);
        actionButtonView = null;
    }
}
