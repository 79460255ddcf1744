package sg.gov.dalrolix.onemobileapp.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;

/**
 * Reads arguments title, message, positive, negative and dialogTag; the host activity must
 * implement ConfirmationListener.
 */
public class GeneralDialogFragment extends BaseDialogFragment<GeneralDialogFragment.ConfirmationListener> {


    public interface ConfirmationListener {
        void onPositiveClick(GeneralDialogFragment dialog, String positive);

        void onNegativeClick(GeneralDialogFragment dialog, String negative);
    }

    @Override
    public Dialog a2(Bundle savedInstanceState) {
        androidx.appcompat.app.b_2.a builder = AlertDialogs.createBuilder(F());
        builder.u(D().getString("title"));
        builder.h(D().getString("message"));
        // Add action buttons
        builder.q(D().getString("positive"), (dialog, id) ->
                {
                    // The second argument is the dialogTag value, not the button label.
                    GeneralDialogFragment.this.getListener().onPositiveClick(GeneralDialogFragment.this, D().getString("dialogTag"));
                    dialog.dismiss();
                }
        );
        builder.k(D().getString("negative"), (dialog, id) -> {
            // Same as above: the dialogTag value is passed, not the button label.
            GeneralDialogFragment.this.getListener().onNegativeClick(GeneralDialogFragment.this, D().getString("dialogTag"));
            dialog.dismiss();
        });
        builder.d(false);
        // Create the AlertDialog object and return it
        return builder.w();
    }
}
