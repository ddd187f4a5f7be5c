/*
 * Supplies the category list, either by fetching it from the server and storing it in a local
 * cache, or by first asking the server whether the stored hash is still valid. On every path the
 * returned list is read back from the cache. The hash lives in preferences and is replaced after
 * each successful fetch.
 */
package com.MidaNo.domain.use_case

import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.data.local.cache.Cache
import com.MidaNo.domain.repository.DefaultRepository
import com.MidaNo.domain.repository.ParamsRepository

import io.reactivex.Observable
import io.reactivex.Single

class GetCategoriesUseCase : WithoutArgUseCase<Single<List<Category>>> {

    /**
     * The cache is resolved once per instance, while the repositories and preferences are looked
     * up from the provider on every access.
     */
    private val cache: Cache<Category> by lazy {
        ComponentProvider.getInstance().dataRepository.categoryCache
    }

    private val categoryRepo: DefaultRepository<ResponseServer.ResponseCategory>
        get() = ComponentProvider.getInstance().dataRepository.categoryRepo

    private val hashRepo: ParamsRepository<String, ResponseServer.ResponseHash>
        get() = ComponentProvider.getInstance().dataRepository.hashRepo

    private var categoryHash: String
        get() = ComponentProvider.getInstance().preferences.categoryHash
        set(value) {
            ComponentProvider.getInstance().preferences.categoryHash = value
        }

    override operator fun invoke(): Single<List<Category>> = if ("".isEmpty())
        loadRemote(false) else checkForLoad(false)

    /**
     * A valid hash reuses the cache, and anything else refetches the list; an error from the hash
     * request itself is not caught here.
     */
    private fun checkForLoad(isSubscribe: Boolean): Single<List<Category>> {
        return hashRepo.load(categoryHash)
            .flatMap { response ->
                if (response.result.isValid) {
                    loadCache()
                } else {
                    loadRemote(isSubscribe)
                }
            }
    }

    /**
     * The new hash is saved when the response arrives, or an empty string if none is sent. Each
     * category is stamped with its position in the response (the third gets index 2) and marked
     * checked before the cache is replaced. Any failure in this chain, including the cache update,
     * yields the cached data instead.
     */
    private fun loadRemote(isSubscribe: Boolean): Single<List<Category>> {
        return categoryRepo.load()
            .doOnSuccess { categoryHash = it.data.hash ?: "" }
            .flatMapObservable { Observable.fromIterable(it.result.withIndex()) }
            .map {
                it.value.copy(
                    isChecked = true,
                    index = it.index
                )
            }
            .filter { it.isChecked }
            .toList()
            .flatMap { cache.updateData(it) }
            .flatMap { loadCache() }
            .onErrorResumeNext { loadCache() }
    }

    private fun loadCache() = cache.getData()
}
