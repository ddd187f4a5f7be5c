/*
 * Drives a pager over a fixed news list, starting at the given position. onCreate asks the view to
 * build the adapter and then calls onAdapterCreated, which fills the adapter from the list,
 * publishes the starting title and moves the pager. The adapter is null until something assigns
 * it, and while it is null those steps do nothing. Each page load fetches full news by id and
 * writes its html into the adapter item at that position. Load errors become a toast.
 */
package com.MidaNo.domain.mvp.ui.news_pager_screen

import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.Screens
import com.MidaNo.domain.mvp.adapter.NewsViewPagerAdapter
import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl
import com.MidaNo.domain.use_case.WithArgUseCase
import io.reactivex.Single

class NewsPagerPresenter(
    private val list: List<News>,
    private val position: Int
) : BasePresenterImpl<NewsPagerMvp.View>(), NewsPagerMvp.Presenter, NewsViewPagerAdapter.Presenter {

    override var adapter: NewsViewPagerAdapter.Adapter? = null

    private val getFullNews: WithArgUseCase<Long, Single<FullNews>> by lazy {
        useCases.getFullNews
    }

    override fun onCreate() {
        view?.adapterCreate(this, position)
        onAdapterCreated()
    }

    override fun onResume() {
        appListeners.currentScreen = Screens.DETAIL_NEWS
    }

    override fun onNewsOpened(title: String) {
        appListeners.title = title
    }

    override fun onLoadPage(id:Long, position: Int) {
        subscribeUi(getFullNews(id), {
            onPageLoaded(it, position)
        }, {
            onPageLoadingError(it)
        })
    }

    private fun onPageLoadingError(error: Throwable) {
        view?.showErrorToast(error.localizedMessage ?: error.toString())
    }

    private fun onAdapterCreated(){
        adapter?.items?.clear()
        adapter?.items?.addAll(list)
        adapter?.notifyDataSetChanged()
        // Title of the starting item, with a null title published as an empty string.
        // list[position] throws if position is outside the list.
        onNewsOpened(list[position].title ?: "")
        view?.setPagerPosition(position)
    }

    private fun onPageLoaded(item: FullNews, position: Int) {
        // Position indexes adapter items, which hold list in the same order after
        // onAdapterCreated. A null html is stored as an empty string.
        adapter?.items?.get(position)?.html = item.html ?: ""
        view?.inAdapterItemChanged(item)
    }


    override fun onShareClick(position: Int) =
        adapter?.let {
            // A null url is passed as empty.
            view?.shareNews(it.items[position].url ?: "")
        }


    override fun onOpenClick(position: Int) =
        adapter?.let {
            view?.openNews(it.items[position].url ?: "")
        }

    override fun onDestroy() {
        // The shared title is cleared before the base teardown runs.
        appListeners.title = ""
        super.onDestroy()
    }
}
