/*
 * On creation, asks the view to set up its listeners, then requests the category list once and
 * prints either the result or the error to standard output.
 */
package com.MidaNo.domain.mvp.ui.main_screen

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl
import com.MidaNo.domain.use_case.WithoutArgUseCase
import io.reactivex.Single

class MainPresenter : BasePresenterImpl<MainMvp.View>(), MainMvp.Presenter {

    /**
     * Looked up lazily, on the first call to testReq.
     */
    private val getCategories: WithoutArgUseCase<Single<List<Category>>> by lazy {
        useCases.getCategories
    }

    override fun onCreate() {
        view?.initListeners()
        testReq()
    }

    private fun testReq(){
        subscribeUi(
            getCategories(),
            {
                println(it)
            },{
                println(it)
            }
        )
    }
}
