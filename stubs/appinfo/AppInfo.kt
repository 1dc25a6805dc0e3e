// Stand-in for the report SDK's AppInfo (appinfo), which is not on Maven Central. It answers for a
// sign-in service that does not exist here: nobody is signed in.
package appinfo

import android.content.Context

object AppInfo {

    /**
     * The account signed in through the vendor's sign-in service; always null here.
     */
    @JvmStatic
    fun getLoginUser(context: Context): String? = null

    /**
     * The key the report service knows this app by: its package name.
     */
    @JvmStatic
    fun getAppKey(context: Context): String = context.packageName
}
