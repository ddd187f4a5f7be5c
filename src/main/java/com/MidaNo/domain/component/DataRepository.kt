/*
 * Groups the data sources: a repository for each server call, plus caches for categories, news
 * lists and full stories.
 */
package com.MidaNo.domain.component

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.data.local.cache.Cache
import com.MidaNo.domain.repository.DefaultRepository
import com.MidaNo.domain.repository.ParamsRepository

interface DataRepository {

    val categoryRepo: DefaultRepository<ResponseServer.ResponseCategory>

    val categoryCache: Cache<Category>

    val newsRepo: ParamsRepository<NewsArgs, ResponseServer.ResponseNews>

    val newsCache: Cache<News>

    /**
     * Keyed by story id, the Long that ClientApi.getNews takes.
     */
    val fullNewsRepo: ParamsRepository<Long, ResponseServer.ResponseFullNews>

    val fullNewsCache: Cache<FullNews>

    /**
     * Hash, subscribe and unsubscribe have repositories only, with no cache.
     */
    val hashRepo: ParamsRepository<String, ResponseServer.ResponseHash>

    val subscribeRepo: ParamsRepository<String, ResponseServer.NoResult>

    val unsubscribeRepo: ParamsRepository<String, ResponseServer.NoResult>


}
