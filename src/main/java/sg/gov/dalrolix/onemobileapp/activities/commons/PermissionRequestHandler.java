/*
 * Supplies the location-permission behaviour for a PermissionRequester bound to an activity. It
 * reports which permission still needs asking, explains it in a dialog before asking again, and
 * sends the user to this app's system settings page once the permission has been denied. Both
 * dialogs are built through AlertDialogs on the activity passed to the constructor.
 */
package sg.gov.dalrolix.onemobileapp.activities.commons;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;

public abstract class PermissionRequestHandler extends PermissionRequester {

    public PermissionRequestHandler(AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public List<String> getPermissions() {
        // Holds only the permissions still missing, so an empty list means fine location is
        // already granted and nothing needs requesting.
        List<String> permissions = new ArrayList<>();
        // 0 means the permission is already granted
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") != 0) {
            permissions.add("android.permission.ACCESS_FINE_LOCATION");
        }
        return permissions;
    }

    @Override
    public void onRationaleNeeded(String[] permissions) {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(getActivity());
        builder.setTitle(R.string.location_rationale_title);
        builder.setMessage(R.string.enable_location_permission);
        builder.setPositiveButton(R.string.enable_location, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // Asks again with the same array that was passed in; the system returns the
                // outcome to the activity's onRequestPermissionsResult tagged with request code
                // 100.
                ActivityCompat.requestPermissions(PermissionRequestHandler.this.getActivity(), permissions, 100);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick a
        // button, and Cancel just closes the dialog without a request.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onPermissionDenied() {
        AlertDialog.Builder builder = AlertDialogs.createBuilder(getActivity());
        builder.setMessage(R.string.setting_location_permission);
        builder.setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // The package URI opens the settings screen on this app's own details page rather
                // than the general app list.
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + PermissionRequestHandler.this.getActivity().getPackageName()));
                intent.addCategory("android.intent.category.DEFAULT");
                // No task flags are set, so the settings page stays in this task. Request code 200
                // marks the return from settings.
                intent.setFlags(0);
                PermissionRequestHandler.this.getActivity().startActivityForResult(intent, 200);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setCancelable(false);
        builder.show();
    }

}
