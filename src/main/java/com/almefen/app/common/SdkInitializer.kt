package com.almefen.app.common

import android.app.Application

/**
 * Third-party SDKs that may start only after the privacy policy is accepted.
 *
 * Every SDK of the app is already set up elsewhere: MMKV in App.onCreate, the report SDK in
 * App.initReportSdk, the speech SDK lazily in TTSManager, WeChat lazily in PayHelper; Alipay,
 * FFmpegKit and the float window need no setup. So there is nothing left to start here.
 */
object SdkInitializer {

    fun init(app: Application) {
    }
}
