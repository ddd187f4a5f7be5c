/*
 * Feeds the container toolbar from app-wide listeners: onCreate subscribes to screen and title
 * changes, and onDestroy removes both subscriptions, so the two calls must pair.
 */
package com.MidaNo.domain.mvp.ui.container_screen

import com.MidaNo.domain.mvp.base.ui.BasePresenterImpl

class ContainerPresenter : BasePresenterImpl<ContainerMvp.View>(), ContainerMvp.Presenter {

	override fun onCreate() {
		view?.initListeners()

		appListeners.subscribeScreenChange { view?.showToolbarState(it) }
		// A recreated screen starts from the screen that is already open, which sends no change.
		view?.showToolbarState(appListeners.currentScreen)
		appListeners.subscribeTitle { view?.showToolbarTitle(it) }
	}

	override fun onDestroy() {
		appListeners.unsubscribeScreenChange()
		appListeners.unsubscribeTitle()
	}

	override fun onShowNotification(isShow: Boolean) {
		// isShow picks the subscribe or unsubscribe repository, and either one is loaded with the
		// stored token.
		val repo = when {
			isShow -> dataRepository.subscribeRepo
			else -> dataRepository.unsubscribeRepo
		}

		subscribeUi(repo.load(preferences.token),
			{
				// The flag is saved from the subscribeUi callback rather than up front.
				preferences.isShowNotifications = isShow
			})
	}
}
