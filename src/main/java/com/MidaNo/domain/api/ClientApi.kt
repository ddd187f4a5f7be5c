/*
 * Retrofit interface for the news backend, with paths relative to the base URL. Each call returns
 * an RxJava Single of a ResponseServer type parsed from the response body.
 */
package com.MidaNo.domain.api

import com.MidaNo.domain.data.ResponseServer
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ClientApi {

    /**
     * Sends the id as one multipart part; unsubscribe/ takes the same shape.
     */
    @POST("subscribe/")
    @Multipart
    fun postSubscribe(@Part("id") body: RequestBody): Single<ResponseServer.NoResult>

    @POST("unsubscribe/")
    @Multipart
    fun postUnsubscribe(@Part("id") body: RequestBody): Single<ResponseServer.NoResult>

    @GET("topics/")
    fun getCategory(): Single<ResponseServer.ResponseCategory>

    @GET("hash/{value}")
    fun checkHash(
        @Path("value") id: String
    ): Single<ResponseServer.ResponseHash>

    @GET("story/{id}")
    fun getNews(
        @Path("id") id: Long
    ): Single<ResponseServer.ResponseFullNews>

    /**
     * encoded = true keeps slashes in path, so a value such as "a/b" becomes two URL segments
     * instead of an escaped single one.
     */
    @GET("{path}")
    fun getNewsInCategory(
        @Path(value = "path", encoded = true) path: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int,
        @Query("subscription") subscription: Int
    ): Single<ResponseServer.ResponseNews>


}
