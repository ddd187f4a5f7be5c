/*
 * Adapts an API call into a repository: the stored lambda runs with the shared client as its
 * receiver, and the Single it returns is subscribed on the app's io scheduler.
 */
package com.MidaNo.domain.repository

import com.MidaNo.domain.api.Api
import com.MidaNo.domain.api.ClientApiImpl
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.ResponseServer

import io.reactivex.Single

class DefaultRepositoryImpl<R, T : ResponseServer<R>>(
    private val loadData: ClientApiImpl.() -> Single<T>
) : DefaultRepository<T> {

    override fun load(): Single<T> =
        loadData(Api.client).subscribeOn(ComponentProvider.getInstance().appSchedulers.io)

}
