/*
 * Main screen activity that plugs a lazily created MainPresenter and the ActivityMainBinding
 * inflater into the shared MVP base activity, with no listeners of its own.
 */
package com.MidaNo.RssLite.activities

import android.view.LayoutInflater
import com.MidaNo.RssLite.base.BaseActivityMvp
import com.MidaNo.RssLite.databinding.ActivityMainBinding
import com.MidaNo.domain.mvp.ui.main_screen.MainMvp
import com.MidaNo.domain.mvp.ui.main_screen.MainPresenter

class MainActivity : BaseActivityMvp<MainMvp.Presenter, MainMvp.View, ActivityMainBinding>(), MainMvp.View {

    override val presenter: MainPresenter by lazy { MainPresenter() }

    override val inflate: (LayoutInflater) -> ActivityMainBinding
        get() = ActivityMainBinding::inflate

    override fun initListeners() {

    }
}
