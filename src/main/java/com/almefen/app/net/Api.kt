/*
 * Builds the ApiService once, on the first read of api, from getService with the base URL and a
 * HeaderInterceptor.
 */
package com.almefen.app.net

import com.lorsalin.video.net.getService

private val apiLazy = lazy {
    val baseUrl = "https://api-host.example/"

    getService(baseUrl, null, HeaderInterceptor())
        .create(ApiService::class.java)
}

val api: ApiService by apiLazy
