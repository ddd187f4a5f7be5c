/*
 * Contract pairing the container screen's view, which shows the toolbar title and screen state,
 * with a presenter that toggles notifications.
 */
package com.MidaNo.domain.mvp.ui.container_screen

import com.MidaNo.domain.data.Screens
import com.MidaNo.domain.mvp.base.ui.BaseMvp

interface ContainerMvp {
	interface View : BaseMvp.BaseView {

		fun initListeners()

		fun showToolbarTitle(title: String)

		fun showToolbarState(screenType: Screens)
	}

	interface Presenter : BaseMvp.BasePresenter<View> {
		fun onShowNotification(isShow: Boolean)
	}
}
