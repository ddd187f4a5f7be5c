/*
 * Builds and holds the app's shared services for ComponentProvider. Most services are created
 * lazily, on first access, so nothing is built until it is used. The Room database, preferences,
 * repository, use cases, schedulers and listeners are each created once per provider instance. By
 * contrast, gson, isTablet and apiBaseUrl are recomputed on every read. Preferences receive the
 * appListeners instance, so reading preferences also creates the listeners.
 */
package com.MidaNo.core

import android.content.Context

import androidx.room.Room

import com.MidaNo.RssLite.R
import com.MidaNo.core.data.AppDatabase
import com.MidaNo.core.data.DataRepositoryImpl
import com.MidaNo.core.data.MIGRATIONS
import com.MidaNo.core.data.Mapper
import com.MidaNo.core.data.PreferencesImpl
import com.MidaNo.core.data.UseCasesImpl
import com.MidaNo.core.scheduler.AppSchedulersImpl
import com.MidaNo.domain.component.AppListeners
import com.MidaNo.domain.component.AppSchedulers
import com.MidaNo.domain.component.ComponentProvider
import com.MidaNo.domain.component.DataRepository
import com.MidaNo.domain.component.UseCases
import com.MidaNo.domain.data.local.Preferences
import com.MidaNo.domain.data.local.db.Database
import com.google.gson.Gson

/**
 * Реализация [ComponentProvider]
 *
 */
class ComponentProviderImpl(
    private val context: Context
) : ComponentProvider {

    /** Ссылка на БД */
    private val database: Database by lazy {
        // Opens the database file named by ROOM_NAME and registers MIGRATIONS, so that data stored
        // under an older schema version can be upgraded when the database opens.
        Room.databaseBuilder(context, AppDatabase::class.java, ROOM_NAME)
            .addMigrations(*MIGRATIONS)
            .build()
    }


    /** Настройки приложения */
    override val preferences: Preferences by lazy {
        PreferencesImpl(context, appListeners)
    }

    /** Доступ к сетевым запросам и кэш-у */
    override val dataRepository: DataRepository by lazy { DataRepositoryImpl(database) }

    /** Бизнес-логика и трансформация данных */
    override val useCases: UseCases by lazy { UseCasesImpl() }

    /**
     * Kotlin's lazy delegate synchronizes initialization by default, so concurrent first reads
     * still share one instance.
     */
    override val appSchedulers: AppSchedulers by lazy {
        AppSchedulersImpl()
    }

    override val appListeners: AppListeners by lazy {
        AppListenersImpl()
    }

    /** Gson */
    override val gson: Gson get() = Mapper().gson()

    /** Является ли устройство планшетом  */
    override val isTablet: Boolean get() = context.resources.getBoolean(R.bool.isTablet)

    /** Базовая ссылка сервера для медика; the JVM system property apiBaseUrl points it elsewhere. */
    override val apiBaseUrl: String
        get() = System.getProperty("apiBaseUrl") ?: "https://sciencex.com/api/v2/apps/android/medicalxpress/"

    companion object {
        private const val ROOM_NAME = "midaNo.db"
    }

}
