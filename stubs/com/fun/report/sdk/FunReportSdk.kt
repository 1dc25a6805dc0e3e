// Stand-in for the report (analytics) SDK's FunReportSdk (com.fun.report.sdk), which is not on
// Maven Central: records the reported events in memory and logs them; nothing is uploaded.
package com.`fun`.report.sdk

import android.app.Application
import android.util.Log
import org.json.JSONObject
import report.ReportConfig
import java.util.Collections

class FunReportSdk private constructor() {

    private var config: ReportConfig? = null
    private var userKey: String? = null
    private val recorded = Collections.synchronizedList(mutableListOf<String>())

    /**
     * Names passed to [onEvent], oldest first.
     */
    val events: List<String>
        get() = synchronized(recorded) { recorded.toList() }

    /**
     * Init with the config; with crashEnabled an uncaught exception is recorded as the event
     * "crash" before the previous handler gets it.
     */
    fun d(app: Application, config: ReportConfig) {
        this.config = config
        log("init ${app.packageName} appKey=${config.appKey} loggedIn=${config.loggedIn}")
        if (config.crashEnabled) {
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
                onEvent("crash")
                previous?.uncaughtException(thread, throwable)
            }
        }
        config.callback?.onFinish()
    }

    /**
     * The key the following events are reported under.
     */
    fun g(key: String) {
        userKey = key
        log("user $key")
    }

    fun onEvent(name: String) {
        recorded.add(name)
        log("event $name")
        config?.callback?.onReport(JSONObject().put("event", name).put("user", userKey ?: "").toString())
    }

    /**
     * Called once the phone permission is granted; the stand-in has no device data to collect
     * and only logs the call.
     */
    fun f() {
        log("f")
    }

    /**
     * Called once the phone permission is granted, after [f]; only logged.
     */
    fun a() {
        log("a")
    }

    private fun log(message: String) {
        if (config?.debug != false) {
            Log.d("FunReportSdk", message)
        }
    }

    companion object {
        private val singleton by lazy { FunReportSdk() }

        @JvmStatic
        fun b(): FunReportSdk = singleton
    }
}
