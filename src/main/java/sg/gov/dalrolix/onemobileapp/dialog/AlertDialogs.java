package sg.gov.dalrolix.onemobileapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.b_2;
import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.h_2;

import java.util.HashMap;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;

/**
 * A class to create and manage dialogs throughout the app
 */

public class AlertDialogs {
    private static b_2.a currentBuilder;
    /**
     * App-wide flag: while true, showDialog drops every request. Only the two button handlers in
     * showDialog reset it to false.
     */
    private static boolean dialogShowing;

    /**
     * Per-key "currently shown" flags; only "no_internet" is used here.
     */
    private static Map<String, Boolean> shownFlags = new HashMap<>();

    public static b_2.a createBuilder(Context c) {
        return createThemedBuilder(c, R.style.AlertDialogTheme);
    }

    public static b_2.a createThemedBuilder(Context c, int resourceId) {
        return new b_2.a(new c.a.o.d_2(c, resourceId));
    }

    /**
     * Displays the dialog only if activity is currently resumed.
     */
    public static void showWhenResumed(c_2 activity, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        // Dialog can only be shown when the activity has been resumed
        if (activity.b().b().isAtLeast(h_2.b_2.RESUMED)) {
            showDialog(activity, requestCode, tag, title, message, positiveRes, negativeRes, cancelable, callback);
        }
    }

    /**
     * Displays the dialog only if fragment is added to the activity.
     */
    public static void showWhenAdded(Fragment fragment, Context context, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        // Dialog can only be shown when the fragment has been added to parent activity
        if (fragment.j0()) {
            showDialog(context, requestCode, tag, title, message, positiveRes, negativeRes, cancelable, callback);
        }
    }

    private static void showDialog(Context context, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        try {
            // A request arriving while another dialog is up is dropped, not queued.
            if (!dialogShowing) {
                currentBuilder = createBuilder(context);
                if (message != null) {
                    currentBuilder.h(message);
                }
                if (title != null) {
                    currentBuilder.u(title);
                }
                // -1 means no button; any other value must be a string resource id.
                if (positiveRes != -1) {
                    currentBuilder.p(positiveRes, (dialog, which) -> {
                                if (callback != null) {
                                    callback.onPositiveClick(requestCode, tag);
                                }
                                dialog.dismiss();
                                dialogShowing = false;
                            }
                    );
                }
                if (negativeRes != -1) {
                    currentBuilder.j(negativeRes, (dialog, which) -> {
                                if (callback != null) {
                                    callback.onNegativeClick(requestCode, tag);
                                }
                                dialog.dismiss();
                                dialogShowing = false;
                            }
                    );
                }
                currentBuilder.d(cancelable);
                currentBuilder.w();
                // Set only after w() returns, so if showing throws the flag stays false and the
                // next request can still show.
                dialogShowing = true;
            }
        } catch (Exception e) {
            // Failures are only logged; callers get no signal that nothing was shown.
            e.printStackTrace();
        }
    }

    /**
     * Displays a warning if internet is not detected.
     */
    public static void showNoInternetDialog(Context context) {
        // A missing entry counts as "not shown".
        Boolean flag = shownFlags.get("no_internet");
        if (flag == null || !flag) {
            b_2.a builder = createBuilder(context);
            builder.t(R.string.no_internet_connection);
            builder.g(R.string.please_check_your_connection);
            builder.p(R.string.ok, (dialog, which) -> {
                // Only OK clears the flag, letting this warning appear again later.
                shownFlags.put("no_internet", false);
            });
            builder.d(false);
            builder.w();
            // If building or showing throws, this line is never reached and the flag stays unset.
            shownFlags.put("no_internet", true);
        }
    }

    /**
     * Displays a warning to inform user about session expiry.
     *
     * @param requestTag a given request tag to help identify which action invoked the request.
     */
    public static void showSessionExpiredDialog(c_2 activity, String requestTag, DialogCallback callback) {
        // Request code 0, OK button only (-1 for negative), cancelable passed as false. Dropped
        // silently if the activity is not resumed or another dialog is showing.
        AlertDialogs.showWhenResumed(activity, 0, requestTag, activity.getString(R.string.session_expired), activity.getString(R.string.please_sign_in_again), R.string.ok, -1, false, callback);
    }

    public static void showSessionExpiredAndSignOut(BaseActivity activity) {
        showSessionExpiredDialog(activity, "", new DialogCallback() {
            @Override
            public void onPositiveClick(int requestCode, String tag) {
                // Logout runs only when OK is tapped.
                activity.logout(false);
            }

            @Override
            public void onNegativeClick(int requestCode, String tag) {
            }
        });
    }

    /**
     * message is a string resource id, not text.
     */
    public static b_2 createTextDialog(Context context, int message) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_text, null);
        ((TextView)view.findViewById(R.id.tText)).setText(message);
        b_2.a builder = AlertDialogs.createBuilder(context);
        builder.v(view);
        builder.d(false);
        return builder.w();
    }

    /**
     * requestCode and tag are handed back unchanged from the show call.
     */
    public interface DialogCallback {
        void onPositiveClick(int requestCode, String tag);

        void onNegativeClick(int requestCode, String tag);
    }
}
