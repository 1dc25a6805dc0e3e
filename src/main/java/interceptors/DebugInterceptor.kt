/*
 * An OkHttp interceptor that logs each request's method and URL, then the response code, message,
 * URL and elapsed milliseconds.
 */
package interceptors

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 调试包打印请求和响应行
 */
class DebugInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        Log.d(TAG, "--> ${request.method} ${request.url}")
        val start = System.currentTimeMillis()
        // The timing wraps proceed, so it covers the rest of the chain and the network; if proceed
        // throws, nothing is logged for the response.
        val response = chain.proceed(request)
        Log.d(TAG, "<-- ${response.code} ${response.message} ${request.url} (${System.currentTimeMillis() - start}ms)")
        return response
    }

    companion object {
        private const val TAG = "DebugInterceptor"
    }
}
