/*
 * Returns the full article for an id, preferring the local cache; the server result is unwrapped
 * from its envelope and not stored.
 */
package com.MidaNo.domain.use_case

import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.data.local.cache.Cache
import com.MidaNo.domain.repository.ParamsRepository

import io.reactivex.Single

class GetFullNewsUseCase : WithArgUseCase<Long, Single<FullNews>> {

    private val cache: Cache<FullNews> by lazy {
        ComponentProvider.getInstance().dataRepository.fullNewsCache
    }

    private val fullNewsRepo: ParamsRepository<Long, ResponseServer.ResponseFullNews>
        get() = ComponentProvider.getInstance().dataRepository.fullNewsRepo

    override operator fun invoke(arg: Long): Single<FullNews> {
        // Only a cache error triggers the network call, and a successful cache result is returned
        // unchanged.
        return loadCache(arg).onErrorResumeNext { loadRemote(arg) }
    }

    private fun loadRemote(id: Long): Single<FullNews> {
        return fullNewsRepo.load(id).map { it.result }
    }

    private fun loadCache(id: Long): Single<FullNews> {
        return cache.getById(id)
    }
}
