/*
 * Binds an activity to its presenter. The view attaches only after the base class has finished
 * onCreate. On destroy the presenter hears onDestroy before detachView, so its cleanup can still
 * reach the view.
 */
package com.MidaNo.RssLite.base

import android.os.Bundle
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.MidaNo.domain.mvp.base.ui.BaseMvp

/**
 * Активити с презентером: после создания binding подключает себя к презентеру и передаёт ему
 * свой жизненный цикл.
 */
abstract class BaseActivityMvp<P : BaseMvp.BasePresenter<V>, V : BaseMvp.BaseView, VB : ViewBinding> :
    BaseActivity<VB>(), BaseMvp.BaseView {

    abstract val presenter: P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked: the subclass must itself implement V, since nothing verifies it here.
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        presenter.onDestroy()
        presenter.detachView()
        super.onDestroy()
    }

    override fun showErrorToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
