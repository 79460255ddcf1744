package android.support.v4.view;

import android.view.View;

/**
 * Stand-in for the old Android support library's ViewCompat (not served), which slidinguppanel
 * 3.4.0 calls; on current Android each call is the platform's own. Only the members that library
 * calls.
 */
public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
