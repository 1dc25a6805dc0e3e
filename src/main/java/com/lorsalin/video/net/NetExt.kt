/*
 * Builds and caches Retrofit instances on top of one lazily built OkHttp client. It also offers
 * suspend helpers that run a Call on the IO dispatcher and reduce the outcome to a body, a payload
 * or a success flag. Each Retrofit gets a derived client with the token interceptor, any extra
 * interceptors and, in debug builds, a debug interceptor. The helpers turn failures into null or
 * false but rethrow CancellationException, so coroutine cancellation still propagates.
 */
package com.lorsalin.video.net

import app.AppGlobal
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lorsalin.video.net.gson.BigDecimalTypeAdapter
import com.lorsalin.video.net.gson.BooleanTypeAdapter
import com.lorsalin.video.net.gson.DoubleTypeAdapter
import com.lorsalin.video.net.gson.FloatTypeAdapter
import com.lorsalin.video.net.gson.IntTypeAdapter
import com.lorsalin.video.net.gson.LongTypeAdapter
import com.lorsalin.video.net.gson.StringTypeAdapter
import interceptors.DebugInterceptor
import interceptors.TokenInterceptor
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.TlsVersion
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val client by lazy {
    // Accepts TLS 1.0 through 1.2 with all enabled cipher suites. The CLEARTEXT spec below lets
    // plain HTTP base URLs connect as well.
    val compatibleTls: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
        .allEnabledCipherSuites()
        .build()
    val cleartext: ConnectionSpec = ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()
    // Connect, read and write each time out after 30 seconds, and failed connections are retried.
    OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .connectionSpecs(listOf(compatibleTls, cleartext))
        .build()
}

/**
 * Retrofit instances keyed by base URL followed by token text.
 */
private val services = mutableMapOf<String, Retrofit>()

/**
 * 返回接口
 * Kept per base URL and token, so a new token gets a client of its own.
 */
fun getService(baseUrl: String, token: String?, vararg interceptor: Interceptor): Retrofit {
    // A null token and an empty token share a key. Interceptors are not part of the key, so later
    // calls with the same key get the cached instance and their interceptors are ignored.
    val key = baseUrl + token.orEmpty()
    val s = services[key]
    if (s != null) {
        return s
    }
    // The String, BigDecimal and primitive adapters are registered per service, so they apply only
    // to responses parsed through this Retrofit.
    val gson = GsonBuilder().apply {
        registerTypeAdapter(String::class.java, StringTypeAdapter())
        registerTypeAdapter(BigDecimal::class.java, BigDecimalTypeAdapter())

        registerTypeAdapter(Int::class.java, IntTypeAdapter())
        registerTypeAdapter(Float::class.java, FloatTypeAdapter())
        registerTypeAdapter(Double::class.java, DoubleTypeAdapter())
        registerTypeAdapter(Long::class.java, LongTypeAdapter())
        registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
    }.create()
    val retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))
    // newBuilder() shares the base client's pool and settings. The interceptors run in the order
    // they are added: token first, then the extras, then the debug one.
    val okHttp = client.newBuilder().addInterceptor(TokenInterceptor(token)).apply {
        interceptor.forEach {
            addInterceptor(it)
        }
        if (AppGlobal.isDebug()) {
            addInterceptor(DebugInterceptor())
        }
    }.build()
    // Stored after building, so the next call with the same base URL and token reuses it.
    return retrofit.client(okHttp).build().apply {
        services[key] = this
    }
}

/**
 * 请求body数据
 *
 */
suspend fun <T : Any> requestBody(
    call: Call<T>
): T? {
    try {
        // execute() blocks, so it is moved to the IO dispatcher.
        val response = withContext(Dispatchers.IO) { call.execute() }
        return if (response.isSuccessful) {
            // The body can itself be null even when the response is successful.
            response.body()
        } else {
            null
        }
    } catch (e: Throwable) {
        // Any other error, network or parsing, becomes null.
        if (e is CancellationException) throw e
        return null
    }

}


/**
 * 请求非Root节点数据
 * 如果你接口有Root节点如{list,status,code...}自行进行封装，不建议使用该方法
 * 请注意：请求失败或后台数据状态不成功时返回null
 */
suspend fun <T> requestSimple(
    call: Call<ApiResponse<T>>
): T? {
    try {
        val response = withContext(Dispatchers.IO) { call.execute() }
        if (response.isSuccessful) {
            // Null results from an HTTP error, a missing body, a code other than 200, or null
            // data, and the caller cannot tell which occurred.
            response.body()?.takeIf { it.isSuccess() }?.let {
                return it.data
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
    }
    return null
}

/**
 * True only when the HTTP call succeeds and the body's code is 200, whatever data holds. Errors
 * are swallowed without a log.
 */
suspend fun <T> requestSuccessful(
    call: Call<ApiResponse<T>>
): Boolean {
    try {
        val response = withContext(Dispatchers.IO) { call.execute() }
        if (response.isSuccessful) {
            response.body()?.takeIf { it.isSuccess() }?.let {
                return true
            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
    }
    return false
}

/**
 * Serializes with a fresh default Gson, not the adapter-configured one from getService. Example:
 * mapOf("a" to 1) becomes {"a":1}.
 */
fun <K, V> Map<K, V>.toJsonRequestBody(): RequestBody {
    return Gson().toJson(this)
        .toRequestBody("application/json; charset=utf-8".toMediaType())
}
