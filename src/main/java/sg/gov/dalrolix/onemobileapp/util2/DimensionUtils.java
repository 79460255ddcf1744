/*
 * Converts dp to whole pixels, using the display density of the given context.
 */
package sg.gov.dalrolix.onemobileapp.util2;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to whole screen pixels.
 */
public final class DimensionUtils {

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. At density 2.0, 1.3 dp becomes 2.6, which rounds to 3 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Gives the same result as dpToPx.
     */
    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
