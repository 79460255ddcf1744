package sg.gov.dalrolix.onemobileapp.fragments.commons

import android.app.Activity
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

/**
 * Subclasses supply the permission list and the callbacks. Request code 100 links
 * requestPermissions to the branch in onRequestPermissionsResult.
 */
abstract class PermissionFragment : Fragment() {

    abstract fun getRequiredPermissions(): List<String>
    abstract fun onPermissionsGranted(permissionsFinalDenied: Array<String>)
    abstract fun onPermissionPermanentlyDenied()
    abstract fun onPermissionsResult(result: Boolean, permissionsFinalDenied: Array<String>)
    abstract fun onAllPermissionsGranted()
    private var cache: HashMap<Any, Any>? = null
    /**
     * Set when the rationale path already passed the permissions to onPermissionsGranted. While
     * true, handlePermissionDenial reports nothing. Reset at the start of each check.
     */
    private var permissionHandled = false

    /**
     * Determines if the app should show rationale for the requested permissions.
     * @param activity The current activity.
     * @param permissions The permissions to check.
     * @return True if rationale should be shown, otherwise false.
     */
    private fun shouldShowRationale(
        activity: Activity,
        permissions: Array<String>
    ): Boolean {
        return permissions.any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permission
            )
        }
    }

    /**
     * Handles the case when permissions are denied.
     * @param activity The current activity.
     * @param deniedPermissions The permissions that were denied.
     */
    private fun handlePermissionDenial(
        activity: Activity,
        deniedPermissions: Array<String>
    ) {
        if (permissionHandled) return
        for (permission in deniedPermissions) {
            // A denied permission with no rationale to show is treated as permanently denied. The
            // callback fires at most once per call, on the first such permission.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                onPermissionPermanentlyDenied()
                break
            }
        }
    }

    /**
     * Checks and requests the required permissions.
     * Calls [onPermissionsGranted], requests the permissions, or calls [onAllPermissionsGranted].
     */
    protected fun checkAndRequestPermissions() {
        val activity = getActivity() as AppCompatActivity?
        if (!isAdded() || activity == null) return

        permissionHandled = false
        val permissions = getRequiredPermissions()
        if (permissions.isNotEmpty()) {
            // If any permission needs a rationale, no system request is made; the whole list goes
            // to onPermissionsGranted instead.
            if (shouldShowRationale(activity, permissions.toTypedArray())) {
                permissionHandled=true
                onPermissionsGranted(permissions.toTypedArray())
            } else {
                requestPermissions(permissions.toTypedArray(), 100)
            }
        } else {
            // An empty permission list counts as all granted.
            onAllPermissionsGranted()
        }
    }

    /**
     * Handles the result of the permission request.
     * Calls [onAllPermissionsGranted], [handlePermissionDenial], or [onPermissionsResult] based on the result.
     * @param requestCode The request code passed in [requestPermissions].
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100) {
            val activity = getActivity() as AppCompatActivity?
            if (!isAdded() || activity == null) return

            // An empty result array, as on a cancelled request, is handled as every requested
            // permission denied.
            if (grantResults.isNotEmpty()) {
                val grantedPermissionsList = mutableListOf<String>()
                val deniedPermissionsList = mutableListOf<String>()
                grantResults.forEachIndexed { index, result ->
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissionsList.add(permissions[index])
                    } else {
                        deniedPermissionsList.add(permissions[index])
                    }
                }

                // The all-granted callback fires only when no requested permission is denied.
                // Otherwise the denial path is taken.
                if (deniedPermissionsList.isEmpty()) {
                    onAllPermissionsGranted()
                } else {
                    val finalDenied = deniedPermissionsList.toTypedArray()
                    handlePermissionDenial(activity, finalDenied)
                    // permissionHandled is passed as the result flag, after handlePermissionDenial
                    // has read it.
                    onPermissionsResult(permissionHandled, finalDenied)
                }
            } else {
                handlePermissionDenial(activity, permissions)
                onPermissionsResult(permissionHandled, permissions)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    /**
     * Open so subclasses can clear their own state too. It runs from onDestroyView, after the superclass
     * call.
     */
    open fun clearCache() {
        // Invalidate HashMap to free up memory
        cache?.clear()

    }


}
