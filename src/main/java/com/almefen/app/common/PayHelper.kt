/*
 * Runs an in-app payment: it fetches a payment sign from the server, starts WeChat or Alipay, and
 * suspends until a result code arrives. pay() joins a lifecycle coroutine that calls callPay(),
 * which creates the shared resultFlow, starts the chosen channel and waits for the first code
 * emitted on it. Alipay emits its code once PayTask returns, while a WeChat code is taken from a
 * value set on resultLiveData. Both waits end only on the first emission.
 */
package com.almefen.app.common

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.entity.PaymentSign
import com.alipay.sdk.app.PayTask
import com.lorsalin.video.net.requestSimple
import com.lorsalin.video.utils.LogUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.almefen.app.App
import com.almefen.app.dialog.PayChannelDialog
import com.almefen.app.net.api
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collectLatest

// Payment result codes: 200 success, 201 no payment sign, 202 failed, 203 cancelled
object PayHelper {

    /**
     * Lazy, so the WeChat API is created and registered only when wxApi is first read.
     */
    private val wxApiLazy = lazy {
        WXAPIFactory.createWXAPI(App.instance, "YOUR_WX_APP_ID").apply {
            registerApp("YOUR_WX_APP_ID")
        }
    }

    val wxApi: IWXAPI get() = wxApiLazy.value

    private var resultFlow: MutableSharedFlow<Int>? = null
    private var paying = false
    var resultLiveData: MutableLiveData<Int>? = null

    suspend fun pay(
        activity: FragmentActivity,
        orderId: String,
        payChannel: Int,
        useWallet: Int
    ): Int {
        // Stays 202 if the launched job is cancelled before it assigns a result.
        var paymentResult = 202
        activity.lifecycleScope.launch {
            val api = requestSimple(api.getPaymentSign(orderId, payChannel, useWallet))

            paymentResult = if (api == null) 201 else callPay(
                activity,
                api,
                payChannel
            )
            // Cancelling itself after the assignment ends the job, so join() below returns.
            cancel()
        }.join()
        return paymentResult
    }

    private suspend fun callPay(
        activity: FragmentActivity,
        paymentInfo: PaymentSign,
        payChannel: Int,
    ): Int {
        // Replay of 1 keeps a code emitted before the collector below subscribes, so an early
        // Alipay result is not lost.
        resultFlow = MutableSharedFlow(1, 1, BufferOverflow.DROP_OLDEST)
        var paymentResult = 202
        when (payChannel) {
            0 -> payByWx(activity, paymentInfo)
            1 -> payByAli(activity, paymentInfo.aliPayParams)
            else -> {
                // An unknown channel clears the flow and reports failure without starting any
                // payment.
                resultFlow = null
                return 202
            }
        }

        activity.lifecycleScope.launch {
            // Collecting a SharedFlow never completes by itself, so cancel() after the first value
            // is what lets join() return. A null flow ends the job at once, leaving 202.
            resultFlow?.collectLatest {
                paymentResult = it
                resultFlow = null
                cancel()
            }
        }.join()
        // The only place paying is reset.
        paying = false
        return paymentResult
    }

    suspend fun selectPayChannel(activity: FragmentActivity): Int {
        val paymentConfig = AppPreferences.getPaymentConfig()
        if (paymentConfig.isWeChatPay && paymentConfig.isAliPay) {
            val flow =
                MutableSharedFlow<Int>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            PayChannelDialog(activity) { type ->
                flow.tryEmit(type)
            }.show()
            // Stays -1 if the job is cancelled before a channel is chosen.
            var channel = -1
            activity.lifecycleScope.launch {
                flow.collectLatest {
                    channel = it
                    cancel()
                }
            }.join()
            return channel
        }

        // With at most one channel enabled no dialog is shown: 0 when WeChat is enabled, otherwise
        // 1, even when neither is.
        return if (paymentConfig.isWeChatPay) 0 else 1
    }

    private fun payByAli(activity: FragmentActivity, order: String) {
        paying = true
        activity.lifecycleScope.launch {
            var resultStatus = ""
            withContext(Dispatchers.IO) {
                // Any exception from PayTask is swallowed here, leaving an empty status that maps
                // to 202 below.
                runCatching {
                    val result = PayTask(activity).payV2(order, true)
                    LogUtils.d("aliPay result $result")
                    resultStatus = result["resultStatus"] ?: ""
                }
            }
            withContext(Dispatchers.Main) {
                val payResult = when (resultStatus) {
                    "9000" -> 200 // 支付成功
                    "6001" -> 203 // 订单取消
                    else -> 202 // 支付失败
                }
                resultFlow?.emit(payResult)
            }
        }
    }

    private fun payByWx(activity: FragmentActivity, paymentInfo: PaymentSign) {
        paying = true
        val req = PayReq()
        req.appId = paymentInfo.appId
        req.partnerId = paymentInfo.partnerId
        req.prepayId = paymentInfo.prepayId
        req.packageValue = paymentInfo.packageValue
        req.nonceStr = paymentInfo.nonceStr
        req.timeStamp = paymentInfo.timeStamp
        req.sign = paymentInfo.sign
        wxApi.sendReq(req)

        // A fresh LiveData per payment: the first value set on resultLiveData becomes the code,
        // for example 0 gives 200 and -2 gives 203.
        val liveData = MutableLiveData<Int>()
        resultLiveData = liveData
        activity.lifecycleScope.launch {
            liveData.asFlow().collect {
                // Cleared before emitting, so later values are not delivered to this payment.
                resultLiveData = null
                resultFlow?.emit(
                    when (it) {
                        0 -> 200
                        -2 -> 203
                        else -> 202
                    }
                )
                cancel()
            }
        }
    }

    private fun openAliCyclePaySignPage(activity: FragmentActivity) {
        activity.lifecycleScope.launch {
            // Emits a failure code to whichever callPay() is currently waiting.
            resultFlow?.emit(202)
        }
    }
}
