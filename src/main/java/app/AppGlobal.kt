/*
 * Keeps the running Application as a process-wide context, storing it from whichever lifecycle
 * callback runs first, and reports whether the installed package is debuggable.
 */
package app

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import com.lorsalin.video.ApplicationDelegate

/**
 * 全局Application，启动时由清单meta-data注册的ApplicationDelegate设置
 */
class AppGlobal : ApplicationDelegate {

    override fun attachBaseContext(app: Application, base: Context) {
        context = app
    }

    override fun onCreate(app: Application) {
        context = app
    }

    companion object {
        /**
         * Reading it before either callback has run throws UninitializedPropertyAccessException;
         * both callbacks store app and ignore base.
         */
        private lateinit var context: Context

        @JvmStatic
        fun getContext(): Context = context

        /**
         * debuggable的包即为调试包
         */
        @JvmStatic
        fun isDebug(): Boolean =
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
