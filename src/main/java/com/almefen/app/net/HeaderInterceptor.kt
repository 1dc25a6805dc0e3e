/*
 * Adds headers to every request that passes through the client. The stored access key is sent as
 * accessToken unless the request already carries an Anonymous header. The WebView default user
 * agent is also added once it is known. That agent is read on an IO coroutine 5 seconds after
 * construction, so earlier requests go out without it.
 */
package com.almefen.app.net

import android.webkit.WebSettings
import com.almefen.app.App
import com.almefen.app.common.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    private var userAgent: String? = null

    init {
        MainScope().launch(Dispatchers.IO) {
            delay(5000)
            try {
                userAgent = WebSettings.getDefaultUserAgent(App.instance)
            } catch (e: Throwable) {
                // without a default user agent the header is simply left out
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.headers.newBuilder()
        val accessKey = AppPreferences.getAccessKey()

        // Only whether the Anonymous header is present matters here, not its value.
        if (request.header("Anonymous") == null) {
            builder.add("accessToken", accessKey)
        }

        if (userAgent != null) {
            builder.add("user-agent", userAgent!!)
        }

        val requestBuilder = request.newBuilder().headers(builder.build())
        return chain.proceed(requestBuilder.build())
    }
}
