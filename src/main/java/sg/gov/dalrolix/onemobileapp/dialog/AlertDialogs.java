/*
 * Static helpers that build themed AppCompat alert dialogs and show them only when the host screen
 * can take them. showWhenResumed and showWhenAdded check the lifecycle, then hand off to
 * showDialog. showDialog allows one such dialog at a time across the whole app through the static
 * dialogShowing flag. A button click, a dismissal, or the host's ON_DESTROY (wired up by
 * resetOnDestroy) clears that flag again. The no-internet warning tracks itself separately in
 * shownFlags, and the session-expired helpers are thin wrappers over showWhenResumed.
 */
package sg.gov.dalrolix.onemobileapp.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.BaseActivity;

/**
 * A class to create and manage dialogs throughout the app
 */

public class AlertDialogs {
    /**
     * Replaced on every accepted showDialog call, so it only ever holds the builder of the latest
     * dialog.
     */
    private static AlertDialog.Builder currentBuilder;
    /**
     * App-wide flag: while true, showDialog drops every request. Reset when the dialog closes.
     */
    private static boolean dialogShowing;

    /**
     * Maps a warning key to whether that warning is on screen; a missing key counts as not shown,
     * and only "no_internet" is used here.
     */
    private static Map<String, Boolean> shownFlags = new HashMap<>();

    /**
     * Every dialog in this class goes through here and gets R.style.AlertDialogTheme.
     */
    public static AlertDialog.Builder createBuilder(Context c) {
        return createThemedBuilder(c, R.style.AlertDialogTheme);
    }

    public static AlertDialog.Builder createThemedBuilder(Context c, int resourceId) {
        // Wrapping the context applies the style to the dialog built from it without changing the
        // context's own theme.
        return new AlertDialog.Builder(new ContextThemeWrapper(c, resourceId));
    }

    /**
     * Displays the dialog only if activity is currently resumed.
     */
    public static void showWhenResumed(AppCompatActivity activity, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        // Dialog can only be shown when the activity has been resumed
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            // When the activity is not resumed, the request is dropped rather than queued, and the
            // callback never runs.
            showDialog(activity, requestCode, tag, title, message, positiveRes, negativeRes, cancelable, callback);
        }
    }

    /**
     * Displays the dialog only if fragment is added to the activity.
     */
    public static void showWhenAdded(Fragment fragment, Context context, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        // Dialog can only be shown when the fragment has been added to parent activity
        if (fragment.isAdded()) {
            // The fragment is used only for the isAdded check; the dialog is built from the
            // separate context.
            showDialog(context, requestCode, tag, title, message, positiveRes, negativeRes, cancelable, callback);
        }
    }

    /**
     * Pass null to leave out the title or message, and -1 to leave out a button; for example,
     * showSessionExpiredDialog passes R.string.ok and -1 and gets a single OK button.
     */
    private static void showDialog(Context context, int requestCode, String tag, String title, String message, int positiveRes, int negativeRes, boolean cancelable, DialogCallback callback) {
        try {
            // While any dialog from here is up, later requests are silently ignored, so their
            // callbacks never fire.
            if (!dialogShowing) {
                currentBuilder = createBuilder(context);
                if (message != null) {
                    currentBuilder.setMessage(message);
                }
                if (title != null) {
                    currentBuilder.setTitle(title);
                }
                if (positiveRes != -1) {
                    // The callback runs before the dialog is dismissed and before the flag is
                    // cleared.
                    currentBuilder.setPositiveButton(positiveRes, (dialog, which) -> {
                                if (callback != null) {
                                    callback.onPositiveClick(requestCode, tag);
                                }
                                dialog.dismiss();
                                dialogShowing = false;
                            }
                    );
                }
                if (negativeRes != -1) {
                    currentBuilder.setNegativeButton(negativeRes, (dialog, which) -> {
                                if (callback != null) {
                                    callback.onNegativeClick(requestCode, tag);
                                }
                                dialog.dismiss();
                                dialogShowing = false;
                            }
                    );
                }
                // With cancelable false, back and outside taps do nothing, so only the buttons or
                // the host's destruction can close the dialog.
                currentBuilder.setCancelable(cancelable);
                // A cancelable dialog closed by back or an outside tap clears the flag too.
                currentBuilder.setOnDismissListener(dialog -> dialogShowing = false);
                // The flag is set only after show() returns, so if show() throws, the catch below
                // leaves the flag false and the next request can still show.
                resetOnDestroy(context, currentBuilder.show(), () -> dialogShowing = false);
                dialogShowing = true;
            }
        } catch (Exception e) {
            // Any failure while building or showing is printed and swallowed; the caller is not
            // told.
            e.printStackTrace();
        }
    }

    /**
     * Only contexts that are LifecycleOwners, such as AppCompatActivity, get the observer. It runs
     * reset only if the dialog is still showing when the host is destroyed.
     */
    private static void resetOnDestroy(Context context, AlertDialog dialog, Runnable reset) {
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY && dialog.isShowing()) {
                    reset.run();
                }
            });
        }
    }

    /**
     * Displays a warning if internet is not detected.
     */
    public static void showNoInternetDialog(Context context) {
        // A missing key comes back as null, which counts the same as false.
        Boolean flag = shownFlags.get("no_internet");
        if (flag == null || !flag) {
            AlertDialog.Builder builder = createBuilder(context);
            builder.setTitle(R.string.no_internet_connection);
            builder.setMessage(R.string.please_check_your_connection);
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // OK clears the flag, letting this warning appear again later; so does destroying the screen while it shows.
                shownFlags.put("no_internet", false);
            });
            // Not cancelable, so the flag is cleared only by OK or by the host's destruction.
            builder.setCancelable(false);
            resetOnDestroy(context, builder.show(), () -> shownFlags.put("no_internet", false));
            // Set after show() so a failed show does not block later warnings.
            shownFlags.put("no_internet", true);
        }
    }

    /**
     * Displays a warning to inform user about session expiry.
     *
     * @param requestTag a given request tag to help identify which action invoked the request.
     */
    public static void showSessionExpiredDialog(AppCompatActivity activity, String requestTag, DialogCallback callback) {
        // Uses request code 0 and no negative button, and is not cancelable; it is dropped if the
        // activity is not resumed or another dialog is already up.
        AlertDialogs.showWhenResumed(activity, 0, requestTag, activity.getString(R.string.session_expired), activity.getString(R.string.please_sign_in_again), R.string.ok, -1, false, callback);
    }

    /**
     * Sends an empty tag; OK signs out with logout(false). The negative handler is empty because
     * this dialog has no negative button.
     */
    public static void showSessionExpiredAndSignOut(BaseActivity activity) {
        showSessionExpiredDialog(activity, "", new DialogCallback() {
            @Override
            public void onPositiveClick(int requestCode, String tag) {
                activity.logout(false);
            }

            @Override
            public void onNegativeClick(int requestCode, String tag) {
            }
        });
    }

    /**
     * Shows the message in the item_dialog_text layout, non-cancelable, and returns the shown
     * dialog so the caller can dismiss it; it does not touch dialogShowing.
     */
    public static AlertDialog createTextDialog(Context context, int message) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dialog_text, null);
        ((TextView)view.findViewById(R.id.tText)).setText(message);
        AlertDialog.Builder builder = AlertDialogs.createBuilder(context);
        builder.setView(view);
        builder.setCancelable(false);
        return builder.show();
    }

    /**
     * requestCode and tag are the values given to showWhenResumed or showWhenAdded, so one
     * callback can tell several dialogs apart.
     */
    public interface DialogCallback {
        void onPositiveClick(int requestCode, String tag);

        void onNegativeClick(int requestCode, String tag);
    }

    /**
     * Declares no methods beyond DialogCallback.
     */
    public interface RefreshCallback extends DialogCallback {
    }

    /**
     * Identical to createTextDialog; the caller owns the returned dialog and must dismiss it.
     */
    public static AlertDialog showLoadingDialog(Context context, int message) {
        return createTextDialog(context, message);
    }
}
