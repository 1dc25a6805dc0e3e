// Part of the stand-in for the float-window library's PermissionHelper (permission package): a
// headless fragment that starts the overlay settings screen and reports the permission state when
// the user comes back.
@file:Suppress("DEPRECATION")

package permission

import android.app.Fragment
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import callback.PermissionListener

class PermissionFragment : Fragment() {

    var listener: PermissionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment restored with its activity has already started the screen.
        if (savedInstanceState == null) {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
            )
            startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        // The settings screen gives no result code for the choice, so the permission is read again.
        listener?.onPermissionResult(PermissionHelper.checkPermission(activity))
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }

    companion object {
        const val TAG = "OverlayPermission"
        private const val REQUEST_CODE = 199
    }
}
