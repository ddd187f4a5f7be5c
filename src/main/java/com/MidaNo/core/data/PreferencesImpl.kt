/*
 * Persists a few app settings in the default SharedPreferences. Each property reads its own key
 * with a fallback value and writes through apply(), which commits asynchronously.
 */
package com.MidaNo.core.data

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.MidaNo.domain.component.AppListeners
import com.MidaNo.domain.data.local.Preferences
import com.google.gson.Gson

class PreferencesImpl(context: Context, private val appListeners: AppListeners) :
    Preferences {

    override var token: String
        get() {
            // An empty string means no token has been stored. The elvis operator covers the
            // nullable return of getString.
            return preferences.getString("token", "") ?: ""
        }
        set(value) {
            preferences.edit().putString("token", value).apply()
        }

    override var isFirstRun: Boolean
        get() {
            // Reads true until something sets the flag to false.
            return preferences.getBoolean("first_run", true)
        }
        set(value) {
            preferences.edit().putBoolean("first_run", value).apply()
        }

    override var isShowNotifications: Boolean
        get() {
            return preferences.getBoolean("show_notifications", true)
        }
        set(value) {
            preferences.edit().putBoolean("show_notifications", value).apply()
        }

    override var categoryHash: String
        get() {
            return preferences.getString("hash", "") ?: ""
        }
        set(value) {
            preferences.edit().putString("hash", value).apply()
        }

    /**
     * The accessors have no backing fields, so this is initialized in the constructor before any
     * of them can run.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Parses a JSON array into a list. Any exception during parsing yields an empty list instead.
     */
    private fun toList(json: String): List<Any> {
        return try {
            Gson().fromJson(json, Array<Any>::class.java).asList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
