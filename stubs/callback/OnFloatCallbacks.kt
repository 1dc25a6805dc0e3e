// Stand-in for the float-window library's OnFloatCallbacks (callback package): the interface form
// of the float window callbacks; told whether the window was created.
package callback

import android.view.View

interface OnFloatCallbacks {
    fun createdResult(isCreated: Boolean, msg: String?, view: View?)
}
