/*
 * Common presenter base. It holds the attached view and reads shared components from
 * ComponentProvider on every access. It collects each subscription made through subscribeUi, so
 * onDestroy can drop them together.
 */
package com.MidaNo.domain.mvp.base.ui

import com.MidaNo.domain.component.AppListeners
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.component.DataRepository
import com.MidaNo.domain.component.UseCases
import com.MidaNo.domain.data.local.Preferences
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

abstract class BasePresenterImpl<V : BaseMvp.BaseView> : BaseMvp.BasePresenter<V> {

    /**
     * Null before attachView and after detachView, so code using it needs a null check.
     */
    protected var view: V? = null

    private val disposables = CompositeDisposable()

    /**
     * Resolved on each read, so a presenter built before inject fails only when it first touches a
     * component.
     */
    private val provider: ComponentProvider get() = ComponentProvider.getInstance()

    protected val appListeners: AppListeners get() = provider.appListeners
    protected val dataRepository: DataRepository get() = provider.dataRepository
    protected val preferences: Preferences get() = provider.preferences
    protected val useCases: UseCases get() = provider.useCases

    protected fun isTablet(): Boolean = provider.isTablet

    override fun attachView(view: V) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun onResume() {}

    /** Drops the results still on their way. */
    override fun onDestroy() {
        // clear rather than dispose keeps the container usable, so a presenter created again
        // afterwards can still subscribe.
        disposables.clear()
    }

    /** Runs [single] and hands its result or error to the callbacks on the UI thread. */
    protected fun <T> subscribeUi(single: Single<T>, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {}) {
        // Only delivery moves to the UI scheduler, and where the work runs is up to the Single.
        // The default onError swallows errors, so they never reach RxJavaPlugins' global handler.
        disposables.add(
            single.observeOn(provider.appSchedulers.ui)
                .subscribe({ onSuccess(it) }, { onError(it) })
        )
    }
}
