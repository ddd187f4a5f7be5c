/*
 * Registers a ComponentProviderImpl built on this Application as the global provider when the
 * process starts.
 */
package com.MidaNo.core

import android.app.Application

import com.MidaNo.domain.component.ComponentProvider

/**
 * App Class
 *
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        ComponentProvider.inject(ComponentProviderImpl(this))
    }

}
