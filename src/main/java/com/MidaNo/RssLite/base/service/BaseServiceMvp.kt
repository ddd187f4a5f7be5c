/*
 * Service that builds its presenter in onCreate, attaches itself and starts it, then detaches it
 * in onDestroy before teardown.
 */
package com.MidaNo.RssLite.base.service

import android.app.Service
import com.MidaNo.domain.mvp.base.service.BaseServiceMvp as ServiceMvp

abstract class BaseServiceMvp<P: ServiceMvp.BasePresenter<S>, S: ServiceMvp.BaseService>
    : Service(), ServiceMvp.BaseService {
    /**
     * Reading this before onCreate throws, since it is set only there.
     */
    protected lateinit var presenter: P
    protected abstract fun getCreatePresenter(): P

    override fun onCreate() {
        super.onCreate()
        presenter = getCreatePresenter()
        presenter.attachService(this as S)
        presenter.onCreate()
    }

    override fun onDestroy() {
        presenter.detachService()
        super.onDestroy()
    }
}
