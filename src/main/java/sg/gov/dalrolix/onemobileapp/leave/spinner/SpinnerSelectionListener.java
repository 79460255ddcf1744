/*
 * Forwards spinner selections to a callback only when the chosen position actually changes, and
 * keeps the adapter's selected position in step with the spinner.
 */
package sg.gov.dalrolix.onemobileapp.leave.spinner;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    private final Function1<Integer, Unit> onItemSelectedCallback;
    private final LookupSpinnerAdapter spinnerAdapter;
    private boolean ignoreNextSelection;

    public SpinnerSelectionListener(LookupSpinnerAdapter spinnerAdapter, Function1<? super Integer, Unit> onItemSelectedCallback) {
        this.onItemSelectedCallback = (Function1<Integer, Unit>) onItemSelectedCallback;
        this.spinnerAdapter = spinnerAdapter;
        // Starts true and is cleared after every call, so only the first onItemSelected call is
        // swallowed, whatever its position.
        this.ignoreNextSelection = true;
    }

    // Default-argument constructor: bit 2 of the mask leaves the callback out
    public SpinnerSelectionListener(LookupSpinnerAdapter spinnerAdapter, Function1 onItemSelectedCallback, int mask, DefaultConstructorMarker marker) {
        // A mask with bit value 2 set drops the given callback, so selections then update only the
        // adapter.
        this(spinnerAdapter, (mask & 2) != 0 ? null : onItemSelectedCallback);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with the adapter at 0, picking 3 calls setSelectedPosition(3) and then the
        // callback with 3; picking 3 again does nothing. The adapter is updated before the
        // callback runs, so the callback sees the new position.
        if (spinnerAdapter.getSelectedPosition() != position && !this.ignoreNextSelection) {
            spinnerAdapter.setSelectedPosition(position);
            if (onItemSelectedCallback != null) {
                onItemSelectedCallback.invoke(position);
            }
        }

        this.ignoreNextSelection = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
