/*
 * Declares the Retrofit endpoints the app calls, each returning an unexecuted Call whose body is
 * wrapped in ApiResponse. Lists are paged with pageIndex and pageSize query parameters. Categories
 * are fetched per channel id, and content per category id. VIP orders and audits post a
 * caller-built RequestBody as they are, so building the payload is left to callers.
 */
package com.almefen.app.net

import app.entity.Category
import app.entity.Channel
import app.entity.ContentInfo
import app.entity.PayItem
import app.entity.PayOrder
import app.entity.PaymentConfig
import app.entity.PaymentSign
import app.entity.TokenInfo
import app.entity.User
import com.lorsalin.video.net.ApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    @GET("api/v1/channel")
    fun getChannels(): Call<ApiResponse<List<Channel>>>

    @GET("api/v1/category")
    fun getCategories(
        @Query("channelId") channelId: Long,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<ApiResponse<List<Category>>>

    @GET("api/v1/info")
    fun getInfoList(
        @Query("categoryId") categoryId: Long,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): Call<ApiResponse<List<ContentInfo>>>

    @GET("api/v1/users")
    fun getUsers(): Call<ApiResponse<User>>

    @GET("api/v1/payment/channel/config")
    fun getPaymentChannelConfig(): Call<ApiResponse<PaymentConfig>>

    /**
     * orderId fills the {id} path segment, while payChannel and sign go into the query string.
     */
    @GET("api/v1/payment/sign/{id}")
    fun getPaymentSign(
        @Path("id") orderId: String,
        @Query("payChannel") payChannel: Int,
        @Query("sign") sign: Int,
    ): Call<ApiResponse<PaymentSign>>

    @GET("api/v1/vip/list")
    fun getVipList(): Call<ApiResponse<List<PayItem>>>

    @POST("api/v1/vip")
    fun createVip(@Body body: RequestBody): Call<ApiResponse<PayOrder>>

    @POST("api/v1/vip/audit")
    fun auditVip(@Body body: RequestBody): Call<ApiResponse<Any>>

    /**
     * Retrofit uses a full URL in the annotation in place of the base URL, so only this login call
     * goes to a different host.
     */
    @POST("https://login-host.example/api/v1/users/anonymousUserLogin")
    fun anonymousLogin(): Call<ApiResponse<TokenInfo>>
}
