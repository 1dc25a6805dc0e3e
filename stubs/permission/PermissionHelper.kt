// Stand-in for the float-window library's PermissionHelper (permission package): checks the
// overlay ("draw over other apps") permission and asks the user for it in the system settings.
package permission

import android.app.Activity
import android.content.Context
import android.os.Build
import android.provider.Settings
import callback.PermissionListener

object PermissionHelper {

    /** Below Android 6 the permission is granted at install. */
    fun checkPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /**
     * Opens the overlay permission screen for this app; [listener] gets the permission state
     * once the user comes back.
     */
    @Suppress("DEPRECATION")
    fun requestPermission(activity: Activity, listener: PermissionListener) {
        val fragment = PermissionFragment()
        fragment.listener = listener
        activity.fragmentManager.beginTransaction()
            .add(fragment, PermissionFragment.TAG)
            .commitNowAllowingStateLoss()
    }
}
