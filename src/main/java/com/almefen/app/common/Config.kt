package com.almefen.app.common

import com.lorsalin.video.net.requestSimple
import com.almefen.app.net.api
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Config {

    fun fetchPaymentConfig() {
        // Each call gets its own MainScope, so calls never cancel one another's retry loop.
        MainScope().launch {
            // Up to three attempts, five seconds apart; the scope is cancelled once a config is stored.
            repeat(3) {
                val config = requestSimple(api.getPaymentChannelConfig())
                if (config != null) {
                    AppPreferences.setPaymentConfig(config)
                    cancel()
                } else {
                    delay(5000)
                }
            }
        }
    }
}
