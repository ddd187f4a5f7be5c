/*
 * Screen that shows news by category in a ViewPager with tabs. The presenter is built from the
 * arguments: optional news from a notification and a category id. Once the presenter's news
 * adapter exists, the fragment wires it into the pager and the tab titles. Full news opens as a
 * fragment added on top.
 */
package com.MidaNo.RssLite.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.MidaNo.RssLite.R
import com.MidaNo.RssLite.adapters.NewsCategoryAdapter
import com.MidaNo.RssLite.base.BaseFragmentMvp
import com.MidaNo.RssLite.databinding.FragmentContentBinding
import com.MidaNo.domain.data.News
import com.MidaNo.domain.mvp.adapter.NewsAdapterMvp
import com.MidaNo.domain.mvp.ui.content_screen.ContentMvp
import com.MidaNo.domain.mvp.ui.content_screen.ContentPresenter
import com.google.android.material.tabs.TabLayoutMediator

class ContentFragment : BaseFragmentMvp<ContentMvp.Presenter, ContentMvp.View, FragmentContentBinding>(), ContentMvp.View {
    companion object {
        private  const val NEWS_TO_SHOW = "news_to_show"
        private  const val CATEGORY_TO_SHOW = "category_to_show"
    }


    private lateinit var adapter: NewsCategoryAdapter
    /**
     * Built on first access, so the arguments set by newInstance are read at that moment.
     */
    override val presenter: ContentPresenter by lazy {
        // Любая ошибка чтения новости из аргументов даёт null
        val newsFromNotification: News? = arguments?.let {
            try {
                // Below API 33 the untyped getter needs a cast. A missing key makes that cast
                // throw, and the catch turns it into null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                    it.getSerializable(NEWS_TO_SHOW) as News
                else
                    it.getSerializable(NEWS_TO_SHOW, News::class.java)
            } catch (e: Exception) {
                null
            }
        }
        // Missing arguments or a missing key give an empty category id.
        val categoryID = this.arguments?.getString(CATEGORY_TO_SHOW, "") ?: ""
        ContentPresenter(newsFromNotification, categoryID)
    }
    override val inflate: (LayoutInflater, ViewGroup?, Boolean) -> FragmentContentBinding
        get() = { inflater, parent, attach -> FragmentContentBinding.inflate(inflater, parent, attach) }

    // Когда создался адаптер новостей.
    // Теперь получаем его в фрагмент /фрагментом/ и передаем его вьюпейджеру, чтобы он отображал рецеплер вью категорий
    override fun onAdapterCreated(presenter: NewsAdapterMvp.Presenter) {
        binding?.apply {
            // Only the first call creates the adapter. Later calls reuse it and ignore the passed
            // presenter, but they still set it on the current pager and attach new tabs.
            if (!::adapter.isInitialized)
                adapter = NewsCategoryAdapter(presenter)
            viewPager.adapter = adapter
            TabLayoutMediator(tabs, viewPager) { tab, position ->
                tab.text = adapter.title(position)
            }.attach()
        }
    }

    override fun showCategoryPage(position: Int) {
        binding?.viewPager?.setCurrentItem(position)
    }

    // Показываем полностью новость
    override fun showFullNews(list: List<News>, position: Int) {
        with(parentFragmentManager.beginTransaction()) {
            // Added, not replaced, so this screen stays underneath the news pager.
            add(R.id.activity_layout_container, NewsPagerFragment().newInstance(list, position))
            commit()
        }
    }

    fun newInstance(newsFromNotification: News?, categoryID: String): ContentFragment {
        // Arguments are set only when news is given. With null news the category id is dropped as
        // well, and the presenter gets an empty id.
        return ContentFragment().apply {
            if (newsFromNotification != null) {
                val bundle = Bundle()
                bundle.putSerializable(NEWS_TO_SHOW, newsFromNotification)
                bundle.putString(CATEGORY_TO_SHOW, categoryID)
                arguments = bundle
            }
        }
    }
}
