/*
 * Vertical layout built in code that stacks a title, a spinner, a 1 dp divider and an error text,
 * in that order. setError switches the title and divider between grey and red and shows or hides
 * the error text. getSpinner exposes the spinner so callers can attach adapters and listeners.
 */
package sg.gov.dalrolix.onemobileapp.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.util2.DimensionUtils;

public final class Spliner extends LinearLayout {
    private final View divider;
    private final TextView errorView;

    private final Spinner spinner;
    private final TextView titleView;

    public Spliner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Spliner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // -1 is match_parent and -2 is wrap_content; the 4 dp start margin lines the title up with
        // the divider's inset.
        LayoutParams titleLp = new LayoutParams(-1, -2);
        titleLp.setMargins(DimensionUtils.dpToPx(context, 4.0f), 0, 0, 0);

        this.titleView = new TextView(context);
        this.titleView.setTextSize(12.0f);
        this.titleView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_light_1)));
        addView(this.titleView, titleLp);

        this.spinner = new Spinner(context);
        addView(this.spinner, new LayoutParams(-1, -2));

        this.divider = new View(context);
        // The divider is 1 dp tall, inset 4 dp at both start and end, and grey until an error is
        // set.
        LayoutParams dividerLp = new LayoutParams(-1, DimensionUtils.dpToPx(context, 1.0f));
        dividerLp.setMarginStart(DimensionUtils.dpToPx(context, 4.0f));
        dividerLp.setMarginEnd(dividerLp.getMarginStart());
        this.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light_1));
        addView(this.divider, dividerLp);

        LayoutParams errorLp = new LayoutParams(-1, -2);
        errorLp.setMargins(DimensionUtils.dpToPx(context, 4.0f), 0, 0, 0);
        // The error view stays visible with empty text until setError first runs.
        this.errorView = new TextView(context);
        this.errorView.setTextSize(12.0f);
        this.errorView.setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.red_error)));
        addView(this.errorView, errorLp);
    }

    public final Spinner getSpinner() {
        return this.spinner;
    }

    public final void setError(String error) {
        // A null or empty message clears the error state and restores the grey colours.
        if (TextUtils.isEmpty(error)) {
            this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_light_1));
            this.errorView.setVisibility(View.GONE);
            this.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_light_1));
            return;
        }
        // A non-empty message turns the title and divider red and shows the message below the
        // divider.
        this.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
        this.errorView.setText(error);
        this.errorView.setVisibility(View.VISIBLE);
        this.divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_error));
    }

    public final void setTitle(String title) {
        this.titleView.setText(title);
    }
}
