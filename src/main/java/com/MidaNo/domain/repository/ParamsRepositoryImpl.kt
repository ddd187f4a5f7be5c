/*
 * Does the same as the no-argument repository adapter, except that the stored lambda also receives
 * the body, which load passes through with the shared client before subscribing on the io
 * scheduler.
 */
package com.MidaNo.domain.repository

import com.MidaNo.domain.api.Api
import com.MidaNo.domain.api.ClientApiImpl
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.ResponseServer

import io.reactivex.Single

class ParamsRepositoryImpl<B, R, T : ResponseServer<R>>(
    private val loadData: ClientApiImpl.(body: B) -> Single<T>
) : ParamsRepository<B, T> {

    override fun load(body: B): Single<T> =
        loadData(Api.client, body).subscribeOn(ComponentProvider.getInstance().appSchedulers.io)

}
