package android.support.v4.view;

import android.view.VelocityTracker;

/**
 * Stand-in for the old Android support library's VelocityTrackerCompat (not served), which
 * slidinguppanel 3.4.0 calls; on current Android each call is the platform's own. Only the members
 * that library calls.
 */
public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
