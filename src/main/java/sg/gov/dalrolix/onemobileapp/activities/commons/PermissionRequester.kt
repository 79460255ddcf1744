/*
 * Requests a set of runtime permissions for an activity and reports the outcome through abstract
 * callbacks. requestPermissions starts the flow: with no permissions it reports all granted at
 * once; if any permission should show a rationale, it sets requesting and hands off to
 * onRationaleNeeded; otherwise it asks the system with request code 100. The activity must forward
 * its permission results to handleRequestPermissionsResult, which calls onAllPermissionsGranted or
 * reports the denied subset. The requesting flag, reset on each request, stops
 * handleMissingPermissions from calling onPermissionDenied after the rationale path.
 */
package sg.gov.dalrolix.onemobileapp.activities.commons

import android.app.Activity
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

abstract class PermissionRequester(
    val activity: AppCompatActivity
) {
    /**
     * True only after the rationale path was taken; it is passed on to onPermissionsResult.
     */
    private var requesting = false

    abstract fun getPermissions(): List<String>

    abstract fun onRationaleNeeded(permissions: Array<String>)

    abstract fun onPermissionsResult(requesting: Boolean, permissions: Array<out String>)

    abstract fun onPermissionDenied()

    abstract fun onAllPermissionsGranted()

    fun requestPermissions() {
        // Cleared first so a flag from an earlier run does not affect this one.
        requesting = false

        val permissions = getPermissions()

        if (permissions.isNotEmpty()) {
            val permissionsArray = permissions.toTypedArray()

            if (hasAnyGrantedPermission(activity, permissionsArray)) {
                requesting = true
                // The user denied before, so let the subclass explain why the permissions are needed.
                onRationaleNeeded(permissionsArray)
            } else {
                // Ask for the permissions directly.
                ActivityCompat.requestPermissions(activity, permissionsArray, 100)
            }

            return
        }

        onAllPermissionsGranted()
    }

    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Results for any other request code are ignored.
        if (requestCode == 100) {
            // The system returns empty result arrays when the request is cancelled, so the full
            // requested list is reported.
            if (grantResults.isEmpty()) {
                handleMissingPermissions(activity, permissions)
                return onPermissionsResult(requesting, permissions)
            }

            var grantedPermissions = ArrayList<String>()
            var notGrantedPermissions = ArrayList<String>()

            grantResults.forEachIndexed { index, value ->
                if (value == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[index])
                } else {
                    notGrantedPermissions.add(permissions[index])
                }
            }

            // For example, with 3 requested and 2 granted, the sizes differ and the one denied
            // permission goes to the denial path.
            if (grantedPermissions.size == permissions.size) {
                return onAllPermissionsGranted()
            }

            return notGrantedPermissions.toTypedArray().let {
                handleMissingPermissions(activity, it)
                onPermissionsResult(requesting,it)
            }
        }
    }

    private fun handleMissingPermissions(activity: Activity, permissions: Array<out String>) {
        if (requesting) {
            return
        }
        permissions.forEach {
            // Only the first permission with no rationale triggers onPermissionDenied, so the
            // callback runs at most once per call.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, it)) {
                onPermissionDenied()
                return
            }
        }
    }

    private fun hasAnyGrantedPermission(activity: Activity, permissions: Array<String>): Boolean {
        return permissions.any {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }
}
