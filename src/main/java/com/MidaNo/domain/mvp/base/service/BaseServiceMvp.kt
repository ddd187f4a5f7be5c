/*
 * Attach, create and detach contract for services with presenters. BaseService requires nothing.
 */
package com.MidaNo.domain.mvp.base.service

interface BaseServiceMvp {

    interface BaseService

    interface BasePresenter<S : BaseService> {
        fun attachService(service: S)
        fun onCreate()
        fun detachService()
    }
}
