/*
 * Loads news for the given arguments through the news repository and emits the response's result
 * list. Helper methods can mark items as favourite by their idNews. They either match against the
 * whole cached list or check the cache once per item.
 */
package com.MidaNo.domain.use_case

import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.data.local.cache.Cache
import com.MidaNo.domain.repository.ParamsRepository
import io.reactivex.Observable
import io.reactivex.Single

class GetNewsUseCase : WithArgUseCase<NewsArgs, Single<List<News>>> {
    override fun invoke(arg: NewsArgs): Single<List<News>> {
        return loadRemote(arg)
    }


    /**
     * Repository errors reach the subscriber unchanged, because map only transforms successful
     * responses.
     */
    private fun loadRemote(arg: NewsArgs): Single<List<News>> {
        return newsRepo.load(arg)
            .map { it.result }
    }

    private fun checkForFavourites(list: List<News>): Single<List<News>> {
        return loadCache().map {
            setFavourites(list, it)
        }
    }

    private fun setFavourites(news: List<News>, cacheNews: List<News>): List<News> {
        // An item is favourite when any cached news has the same idNews. For example, cached ids
        // {1,3} turn news 1,2,3 into true,false,true.
        val resultNews = news.map {
            it.copy(
                isFavourite = cacheNews.any { favouriteNews ->
                    favouriteNews.idNews == it.idNews
                }
            )
        }
        return resultNews
    }

    private fun checkForFavouritesOneByOne(list: List<News>): Single<List<News>> {
        return Observable.fromIterable(list)
            .flatMapSingle {
                setFavourite(it)
            }
            .toList()
    }

    private fun setFavourite(news: News): Single<News> {
        return cache.existsBy(news.idNews)
            .onErrorReturn { false }
            .map {
                news.copy(
                    isFavourite = it
                )
            }
    }
    private fun loadCache(): Single<List<News>> {
        return cache.getData()
    }

    private val newsRepo: ParamsRepository<NewsArgs, ResponseServer.ResponseNews>
        get() = ComponentProvider.getInstance().dataRepository.newsRepo
    private val cache: Cache<News> by lazy {
        ComponentProvider.getInstance().dataRepository.newsCache
    }




}
