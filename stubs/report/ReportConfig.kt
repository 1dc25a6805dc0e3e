// Stand-in for the report SDK's ReportConfig (report), which is not on Maven Central.
package report

import android.content.Context

class ReportConfig private constructor(builder: Builder) {
    val context: Context = builder.context
    val appKey: String = builder.appKey
    val timeout: Long = builder.timeout
    val debug: Boolean = builder.debug
    val loggedIn: Boolean = builder.loggedIn
    val callback: ReportCallback? = builder.callback
    val crashEnabled: Boolean = builder.crashEnabled

    class Builder(internal val context: Context) {
        internal var appKey = ""
        internal var timeout = 0L
        internal var debug = false
        internal var loggedIn = false
        internal var callback: ReportCallback? = null
        internal var crashEnabled = false

        fun appKey(appKey: String) = apply { this.appKey = appKey }

        /**
         * Milliseconds.
         */
        fun timeout(timeout: Long) = apply { this.timeout = timeout }

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun loggedIn(loggedIn: Boolean) = apply { this.loggedIn = loggedIn }

        fun callback(callback: ReportCallback) = apply { this.callback = callback }

        fun crashEnabled(crashEnabled: Boolean) = apply { this.crashEnabled = crashEnabled }

        fun build() = ReportConfig(this)
    }
}
