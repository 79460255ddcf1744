/*
 * Confirmation dialog whose title, message, button labels and tag all come from the fragment's
 * arguments. Each button reports to the host activity, which BaseDialogFragment supplies as the
 * listener, and then dismisses the dialog.
 */
package sg.gov.dalrolix.onemobileapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;

public class GeneralDialogFragment extends BaseDialogFragment<GeneralDialogFragment.ConfirmationListener> {


    public interface ConfirmationListener {
        void onPositiveClick(GeneralDialogFragment dialog, String positive);

        void onNegativeClick(GeneralDialogFragment dialog, String negative);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        androidx.appcompat.app.AlertDialog.Builder builder = AlertDialogs.createBuilder(getContext());
        // The arguments must be set before the dialog is created, with keys "title", "message",
        // "positive", "negative" and "dialogTag"; a missing key reads as null.
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("message"));
        // Add action buttons
        builder.setPositiveButton(getArguments().getString("positive"), (dialog, id) ->
                {
                    // Both callbacks receive the "dialogTag" argument, not the button label; if
                    // the fragment is detached, getListener() returns null and this call throws.
                    GeneralDialogFragment.this.getListener().onPositiveClick(GeneralDialogFragment.this, getArguments().getString("dialogTag"));
                    dialog.dismiss();
                }
        );
        builder.setNegativeButton(getArguments().getString("negative"), (dialog, id) -> {
            GeneralDialogFragment.this.getListener().onNegativeClick(GeneralDialogFragment.this, getArguments().getString("dialogTag"));
            dialog.dismiss();
        });
        builder.setCancelable(false);
        // Create the AlertDialog object and return it
        return builder.show();
    }
}
