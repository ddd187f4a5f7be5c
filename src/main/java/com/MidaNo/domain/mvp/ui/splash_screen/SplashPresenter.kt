/*
 * Startup flow: onCreate asks the view for a token. On success the token is saved to preferences
 * and sent through subscribeRepo. A successful send leads to the permission request. A failed send
 * or token fetch shows a toast and still starts the container activity.
 */
package com.MidaNo.domain.mvp.ui.splash_screen

import com.MidaNo.domain.data.ResponseServer
import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl
import com.MidaNo.domain.repository.ParamsRepository

class SplashPresenter : BasePresenterImpl<SplashMvp.View>(), SplashMvp.Presenter {

    private val subscribeRepo: ParamsRepository<String, ResponseServer.NoResult> by lazy {
        dataRepository.subscribeRepo
    }

    override fun onCreate() {
        view?.getToken()
    }

    override fun onTokenSuccess(token: String) {
        preferences.token = token
        sendToken(token)
    }

    private fun sendToken(token: String) = subscribeUi(
        subscribeRepo.load(token),
        {
            view?.askPermissions()
        },
        {
            onTokenError(true)
        }
    )

    override fun onTokenError(isSendError: Boolean) {
        view?.showErrorToast(if (isSendError) "Error sending token" else "Error receive firebase token")
        view?.startContainerActivity()
    }
}
