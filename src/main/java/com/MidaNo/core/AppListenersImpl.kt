/*
 * Holds the current title and screen, and notifies registered callbacks when either one changes.
 * Each setter ignores a value equal to the stored one, so listeners hear only real changes. Screen
 * changes go to one single listener plus any number of listeners keyed by class. Keyed subscribers
 * receive the current screen immediately, while the single and title listeners wait for the next
 * change. A new single or title subscription replaces the previous one.
 */
package com.MidaNo.core

import com.MidaNo.domain.component.AppListeners
import com.MidaNo.domain.data.Screens

import kotlin.reflect.KClass

class AppListenersImpl : AppListeners {
    override var title: String = ""
        set(value) {
            if (field == value) return
            field = value
            onTitleChange?.invoke(value)
        }
    override var currentScreen: Screens = Screens.NEWS
        set(value) {
            if (field == value) return
            field = value
            // The single listener and every keyed subscriber hear of the change.
            onScreenChangeSingle?.invoke(value)
            onScreenChange.values.forEach { it.invoke(value) }
        }
    private var onScreenChangeSingle: ((Screens) -> Unit)? = null
    private val onScreenChange = mutableMapOf<KClass<*>, ((Screens) -> Unit)>()
    private var onTitleChange: ((String) -> Unit)? = null

    override fun subscribeScreenChange(kClass: KClass<*>, onChange: (Screens) -> Unit) {
        // Subscribing again with the same class replaces the earlier callback rather than adding a
        // second one.
        onScreenChange[kClass] = onChange
        onChange.invoke(currentScreen)
    }

    override fun unsubscribeScreenChange(kClass: KClass<*>) {
        onScreenChange.remove(kClass)
    }

    override fun subscribeScreenChange(onChange: (Screens) -> Unit) {
        onScreenChangeSingle = onChange
    }

    override fun unsubscribeScreenChange() {
        onScreenChangeSingle = null
    }

    override fun subscribeTitle(onState: (String) -> Unit) {
        onTitleChange = onState
    }

    override fun unsubscribeTitle() {
        onTitleChange = null
    }
}
