/*
 * Drives the content screen by loading categories into the news adapter, paging news for each
 * category, and opening full news either inline on tablets or through the view on phones. onCreate
 * passes this presenter to the view, and onAdapterCreated then requests the categories. When they
 * arrive, an optional starting category and news item are shown. The adapter reports list sizes
 * through onPositionCreated, which fetches the next page for that category path. A per-path
 * loading flag in isLoad guards those page requests.
 */
package com.MidaNo.domain.mvp.ui.content_screen

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.NewsArgs
import com.MidaNo.domain.mvp.adapter.NewsAdapterMvp
import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl
import com.MidaNo.domain.use_case.WithArgUseCase
import com.MidaNo.domain.use_case.WithoutArgUseCase
import io.reactivex.Single

class ContentPresenter(
    private var newsToShow: News?,
    private val categoryIDtoShow: String
) : BasePresenterImpl<ContentMvp.View>(), ContentMvp.Presenter, NewsAdapterMvp.Presenter {
    override var adapter: NewsAdapterMvp.Adapter? = null

    private val getCategoryUseCase: WithoutArgUseCase<Single<List<Category>>> by lazy {useCases.getCategories}
    private val getNewsUseCase: WithArgUseCase<NewsArgs, Single<List<News>>> by lazy {useCases.getNews}
    private val getFullNewsUseCase: WithArgUseCase<Long, Single<FullNews>> by lazy {useCases.getFullNews}

    /**
     * True while a page request for that category path is running. It is cleared on both success
     * and failure, so a later call can retry.
     */
    private val isLoad: MutableMap<String, Boolean> = mutableMapOf()


    override fun onAdapterCreated() {
        sendReq()
    }

    override fun onCreate() {
        view?.onAdapterCreated(this)
    }

    override fun onItemClick(list: List<News>, position: Int, categoryPosition: Int, path: String) {
        if (list.isEmpty()) return
        if (position < 0 || position >= list.size) return

        // Skips the request when this category already shows the same news in full.
        if (adapter?.items?.get(categoryPosition)?.fullNews?.idNews == list[position].idNews) return

        if (isTablet()) {
            loadFullNews(list[position], categoryPosition, path)
        } else {
            view?.showFullNews(list, position)
        }
    }

    private fun loadFullNews(news: News, categoryPosition: Int, path: String) {
        subscribeUi(
            getFullNewsUseCase.invoke(news.idNews),
            {
                onFullNewsSuccess(it, categoryPosition, path)
            },
            ::onError
        )
    }

    private fun onFullNewsSuccess(item: FullNews, categoryPosition: Int, path: String) {
        // Clears the pending starting news once it has been shown, so that later first pages may
        // open their first item on their own.
        if (newsToShow != null && item.idNews == newsToShow!!.idNews) {
            newsToShow = null
        }

        adapter?.items?.getOrNull(categoryPosition)?.fullNews = item
        adapter?.showFullNews(item, path)
    }

    override fun onPositionCreated(size: Int, path: String) {
        if (isLoad.getOrPut(path) {false}) return

        isLoad[path] = true
        // Pages hold 10 news each and are numbered from 1
        val i = size / 10 + 1
        subscribeUi(
            getNewsUseCase.invoke(NewsArgs(path, i)),
            {
                isLoad[path] = false
                adapter?.updateNews(it, path, i == 1)
                openFirstPage(i, path, it)
            },
            {
                isLoad[path] = false
            }
        )
    }

    private fun openFirstPage(
        page: Int,
        path: String,
        newsList: List<News>
    ) {
        // Only the first page on a tablet, with no starting news still pending, opens its first
        // item on its own.
        if (page != 1 || !isTablet() || newsToShow != null) return

        // Finds the category whose href matches the path, because the adapter's list index is
        // needed to place the full news.
        val i = adapter?.items?.indexOfFirst { it.href == path } ?: -1
        if (i < 0) return

        onItemClick(newsList, 0, i, path)
    }

    private fun sendReq() {
        subscribeUi(
            getCategoryUseCase.invoke(),
            ::onCategoryReqSuccess,
            ::onError
        )
    }

    private fun onCategoryReqSuccess(items: List<Category>) {
        adapter?.items?.clear()
        adapter?.items?.addAll(items)
        adapter?.notifyDataSetChanged()

        var i = items.indexOfFirst { it.idCat == categoryIDtoShow }
        // An unknown category ID falls back to index 0 without switching the page.
        if (i < 0) {
            i = 0
        } else {
            view?.showCategoryPage(i)
        }

        val newsToShow = newsToShow ?: return
        // Stops when there is no category at that index, for example when the list is empty.
        onItemClick(listOf(newsToShow), 0, i, items.getOrNull(i)?.href ?: return)
    }

    private fun onError(error: Throwable) {
        view?.showErrorToast(error.localizedMessage)
    }

}
