/*
 * Declares the Room database that stores categories, news and full news at schema version
 * VERSION_LAST, without exporting a schema file, and makes it usable through the domain Database
 * interface.
 */
package com.MidaNo.core.data

import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.MidaNo.domain.data.Category
import com.MidaNo.domain.data.FullNews
import com.MidaNo.domain.data.News
import com.MidaNo.domain.data.local.db.Database
import com.MidaNo.domain.data.local.db.converter.NewsDateConverter

/** Хранилище простейшего кэша на основе БД */
@androidx.room.Database(
    entities = [Category::class, News::class, FullNews::class],
    version = VERSION_LAST,
    exportSchema = false,
)
@TypeConverters(NewsDateConverter::class)
abstract class AppDatabase : RoomDatabase(), Database
