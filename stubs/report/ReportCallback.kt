// Stand-in for the report SDK's ReportCallback (report), which is not on Maven Central.
package report

interface ReportCallback {
    /**
     * Gets each recorded event as JSON {"event": name, "user": key}.
     */
    fun onReport(extraJson: String)

    /**
     * Called when the SDK has finished its init.
     */
    fun onFinish()
}
