/*
 * Holds the one app-wide set of components. inject stores it, a later inject replaces it, and
 * getInstance throws until the first inject.
 */
package com.MidaNo.domain.component

import com.MidaNo.domain.data.local.Preferences
import com.google.gson.Gson

/**
 * The app's shared components; App injects the one instance at start.
 */
interface ComponentProvider {

    val preferences: Preferences
    val dataRepository: DataRepository
    val useCases: UseCases
    val appSchedulers: AppSchedulers
    val appListeners: AppListeners
    val gson: Gson
    val isTablet: Boolean
    val apiBaseUrl: String

    companion object {
        /**
         * A plain field: inject must run before any other thread calls getInstance.
         */
        private var provider: ComponentProvider? = null

        fun inject(provider: ComponentProvider) {
            this.provider = provider
        }

        fun getInstance(): ComponentProvider =
            provider ?: throw IllegalStateException("ComponentProvider is not injected")
    }
}
