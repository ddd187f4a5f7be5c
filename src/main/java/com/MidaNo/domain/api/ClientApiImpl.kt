/*
 * Wraps the Retrofit ClientApi: each public method forwards to it unchanged or with fixed extra
 * arguments. The API is built lazily on first use from the base URL and Gson instance held by
 * ComponentProvider. The OkHttp client logs full bodies and waits up to 60 seconds to connect and
 * to read.
 */
package com.MidaNo.domain.api

import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.data.ResponseServer
import com.google.gson.Gson
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ClientApiImpl {

    /**
     * Built once on first call, so ComponentProvider must be ready by then; later changes to
     * apiBaseUrl are not picked up.
     */
    private val clientApi by lazy { provideApi() }

    private val mapper: Gson get() = ComponentProvider.getInstance().gson

    private val token get() = ComponentProvider.getInstance().preferences.token

    private val productUrl get() = "https://api.product.example"

    fun postSubscribe(body: RequestBody): Single<ResponseServer.NoResult> = clientApi.postSubscribe(body)
    fun postUnsubscribe(body: RequestBody): Single<ResponseServer.NoResult> = clientApi.postUnsubscribe(body)

    fun getCategory() = clientApi.getCategory()

    fun checkHash(id: String) = clientApi.checkHash(id)

    fun getNews(id: Long) = clientApi.getNews(id)

    /**
     * The subscription query is always sent as 1; path, page and limit come from args.
     */
    fun getNewsInCategory(args: NewsArgs) =
        clientApi.getNewsInCategory(args.path, args.page, args.limit, 1)


    private fun provideApi(): ClientApi = Retrofit.Builder()
        .baseUrl(ComponentProvider.getInstance().apiBaseUrl)
        .client(provideHttpClient())
        .addConverterFactory(GsonConverterFactory.create(mapper))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(ClientApi::class.java)

    /**
     * Level.BODY logs request and response headers and bodies for every call.
     */
    private fun provideHttpClient() = OkHttpClient.Builder()
        .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
        .connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .build()

}
