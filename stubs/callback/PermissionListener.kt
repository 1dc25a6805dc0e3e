// Stand-in for the float-window library's PermissionListener (callback package): the result of an
// overlay permission request.
package callback

interface PermissionListener {
    fun onPermissionResult(granted: Boolean)
}
