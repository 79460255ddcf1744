/*
 * Gates a camera capture flow behind the storage and camera permissions, on top of
 * PermissionFragment's callbacks. getRequiredPermissions reports which of the two are still
 * missing. Depending on which callback fires, the fragment does one of three things. It launches
 * LiveCameraActivity with an output file URI, or it offers a dialog that either asks for the
 * permissions again or falls back to the gallery picker, or, after permanent denial, it points the
 * user to the app's settings page. Activities are started with request code 141 for the camera and
 * 200 for settings, and permissions are requested with code 100.
 */
package sg.gov.dalrolix.onemobileapp.fragments.commons;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.gov.digitalworkplace.R;
import sg.gov.dalrolix.onemobileapp.activities.commons.LiveCameraActivity;
import sg.gov.dalrolix.onemobileapp.dialog.AlertDialogs;
import sg.gov.dalrolix.onemobileapp.util2.ImagePicker;

public class ImagePermissionFragment extends PermissionFragment {

    private HashMap viewCache;

    /**
     * An optional name forwarded to the camera screen as the screen_analytics_name extra. It is
     * left out when null.
     */
    private String screenAnalyticsName;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Lists only the permissions not yet granted. If isAdded() is false or there is no activity the
     * list is empty, so nothing is requested.
     */
    @Override
    public List<String> getRequiredPermissions() {
        List<String> arrayList = new ArrayList<>();
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (isAdded() && activity != null) {
            // checkSelfPermission returns 0 for PERMISSION_GRANTED, so any other value marks the
            // permission as still needed. For example, camera granted and storage denied yields a
            // one-element list holding WRITE_EXTERNAL_STORAGE.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) {
                arrayList.add("android.permission.CAMERA");
            }
        }
        return arrayList;
    }

    @Override
    public void onPermissionPermanentlyDenied() {
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (isAdded() && activity != null) {
            // The dialog cannot be cancelled by tapping outside it. Cancel only closes it, while
            // the positive button opens system settings.
            AlertDialogs.createBuilder(activity).setMessage(R.string.camera_permission).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    // The package: URI scopes the details settings screen to this application's
                    // own entry.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                    intent.addCategory("android.intent.category.DEFAULT");
                    ImagePermissionFragment.this.startActivityForResult(intent, 200);
                }
            }).setCancelable(false).show();
        }
    }

    @Override
    public void onPermissionsResult(boolean z, String[] permissions) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
    }

    @Override
    public void onAllPermissionsGranted() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(getActivity(), LiveCameraActivity.class);
            intent.putExtra("return-data", true);
            String str = screenAnalyticsName;
            if (str != null) {
                intent.putExtra("screen_analytics_name", str);
            }
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                // The output extra carries a FileProvider content URI for Receipts/tempImage in
                // app-specific external storage. A content URI lets another activity be given
                // access to the file without exposing its path. Each capture reuses the same file
                // name.
                intent.putExtra("output", FileProvider.getUriForFile(fragmentActivity, "sg.gov.digitalworkplace.provider", new File(activity.getExternalFilesDir("Receipts"), "tempImage")));
                startActivityForResult(intent, 141);
            } else {
                // getActivity() is read a second time here; a null result raises a
                // NullPointerException.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onPermissionsGranted(final String[] permissions) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        final AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (isAdded() && activity != null) {
            // Offers two ways forward. One asks again for the same permissions with code 100; the
            // other skips the camera and opens the image picker with a localized title.
            AlertDialogs.createBuilder(activity).setMessage(R.string.camera_permission).setPositiveButton(R.string.enable_camera, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    ImagePermissionFragment.this.requestPermissions(permissions, 100);
                }
            }).setNegativeButton(R.string.use_gallery_only, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    Fragment fragment = ImagePermissionFragment.this;
                    ImagePicker.startImagePickerForFragment(fragment, fragment.getString(R.string.select_your_image));
                }
            }).setCancelable(false).show();
        }
    }

    /**
     * Must be set before onAllPermissionsGranted runs to reach the camera screen; it may be null.
     */
    protected final void setScreenAnalyticsName(String screenAnalyticsName) {
        this.screenAnalyticsName = screenAnalyticsName;
    }
}
