/*
 * Binds a fragment to its presenter by way of its view. Attaching and onCreate happen in
 * onViewCreated, while onDestroy and detachView wait for the fragment's own onDestroy, after the
 * view is already gone.
 */
package com.MidaNo.RssLite.base

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.MidaNo.domain.mvp.base.ui.BaseMvp

/**
 * Фрагмент с презентером: подключает себя к презентеру, когда view создана.
 */
abstract class BaseFragmentMvp<P : BaseMvp.BasePresenter<V>, V : BaseMvp.BaseView, VB : ViewBinding> :
    BaseFragment<VB>(), BaseMvp.BaseView {

    abstract val presenter: P

    /**
     * This runs for every new view, so a fragment whose view is rebuilt, for example from the back
     * stack, attaches and calls presenter.onCreate again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
        // requireContext throws if the fragment is not attached when the error arrives.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
