/*
 * Exposes the app's network requests and database-backed caches behind DataRepository. Every
 * property is a getter, so each read builds a new ParamsRepositoryImpl, DefaultRepositoryImpl or
 * DiskCache. Callers that need a single instance should keep the object they receive. Each network
 * repository wraps a lambda that calls the matching request with its parameter. Each cache wraps
 * the DAO for its entity type.
 */
package com.MidaNo.core.data

import com.MidaNo.domain.component.AppSchedulers
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.component.DataRepository
import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.data.local.cache.Cache
import com.MidaNo.domain.data.local.cache.DiskCache
import com.MidaNo.domain.data.local.db.Database
import com.MidaNo.domain.data.local.db.dao.DataDao
import com.MidaNo.domain.repository.DefaultRepository
import com.MidaNo.domain.repository.DefaultRepositoryImpl
import com.MidaNo.domain.repository.ParamsRepository
import com.MidaNo.domain.repository.ParamsRepositoryImpl

import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Реализация [DataRepository]
 *
 */
class DataRepositoryImpl(private val db: Database) : DataRepository {

    /** Планировщики */
    private val schedulers: AppSchedulers get() = ComponentProvider.getInstance().appSchedulers

    override val fullNewsRepo: ParamsRepository<Long, ResponseServer.ResponseFullNews>
        get() = ParamsRepositoryImpl { getNews(it) }

    /**
     * The string is sent as the raw request body through OkHttp's toRequestBody, with no media
     * type given; the same applies to unsubscribeRepo.
     */
    override val subscribeRepo: ParamsRepository<String, ResponseServer.NoResult>
        get() = ParamsRepositoryImpl { postSubscribe(it.toRequestBody()) }

    override val unsubscribeRepo: ParamsRepository<String, ResponseServer.NoResult>
        get() = ParamsRepositoryImpl { postUnsubscribe(it.toRequestBody()) }

    override val categoryCache: Cache<Category> get() = diskCache(db.categoryDao)

    override val fullNewsCache: Cache<FullNews> get() = diskCache(db.fullNewsDao)

    override val newsCache: Cache<News> get() = diskCache(db.newsDao)

    override val categoryRepo: DefaultRepository<ResponseServer.ResponseCategory>
        get() = DefaultRepositoryImpl { getCategory() }

    override val hashRepo: ParamsRepository<String, ResponseServer.ResponseHash>
        get() = ParamsRepositoryImpl { checkHash(it) }

    override val newsRepo: ParamsRepository<NewsArgs, ResponseServer.ResponseNews>
        get() = ParamsRepositoryImpl {
            getNewsInCategory(it)
        }

    /**
     * Each cache receives the schedulers looked up from the global ComponentProvider at call time,
     * so ComponentProvider must already be injected, as App.onCreate does.
     */
    private fun <T> diskCache(dataDao: DataDao<T>): DiskCache<T> {
        return DiskCache(dataDao, schedulers)
    }
}
