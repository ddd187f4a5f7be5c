/*
 * Contract for shared UI state: the current title and screen, with callbacks registered globally
 * or keyed by class, and matching unsubscribe methods.
 */
package com.MidaNo.domain.component

import com.MidaNo.domain.data.Screens
import kotlin.reflect.KClass

interface AppListeners {

    var title: String
    var currentScreen: Screens

    fun subscribeScreenChange(kClass: KClass<*>, onChange: (Screens) -> Unit)

    fun subscribeScreenChange(onChange: (Screens) -> Unit)

    fun subscribeTitle(onState: (String) -> Unit)

    fun unsubscribeScreenChange(kClass: KClass<*>)

    fun unsubscribeScreenChange()

    fun unsubscribeTitle()

}
