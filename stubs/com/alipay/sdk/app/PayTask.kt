// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which is not on Maven Central. There
// is no payment service here: every payment comes back unpaid, as cancelled by the user
// (resultStatus "6001"), unless a test's own call to setResultStatus says otherwise.
package com.alipay.sdk.app

import android.app.Activity
import android.util.Log

class PayTask(activity: Activity) {

    /**
     * Answers at once with resultStatus, result and memo; nothing is paid.
     */
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> {
        val status = resultStatus
        Log.d("PayTask", "payV2 $orderInfo -> $status")
        return mapOf(
            "resultStatus" to status,
            "result" to "",
            "memo" to if (status == STATUS_CANCELLED) "用户取消" else ""
        )
    }

    companion object {
        private const val STATUS_CANCELLED = "6001"

        @Volatile
        private var resultStatus = STATUS_CANCELLED

        /**
         * For tests only: the resultStatus later payV2 calls answer (e.g. "9000" paid, "4000"
         * failed); null restores the unpaid "6001".
         */
        @JvmStatic
        fun setResultStatus(status: String?) {
            resultStatus = status ?: STATUS_CANCELLED
        }
    }
}
