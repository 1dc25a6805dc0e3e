/*
 * An OkHttp interceptor that adds an accessToken header when a non-empty token was given, and
 * passes the request on unchanged otherwise.
 */
package interceptors

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 有token时以accessToken请求头带上
 */
class TokenInterceptor(private val token: String?) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (token.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        // header() replaces any accessToken value the request already had.
        return chain.proceed(request.newBuilder().header("accessToken", token).build())
    }
}
