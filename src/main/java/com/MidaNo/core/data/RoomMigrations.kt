/*
 * Declares the Room schema versions and the migrations between them, each built by wrapping a
 * lambda in a Migration for a from/to pair. The step from version 1 to 2 rebuilds the category,
 * news and full_news tables. For each table it creates a copy, fills it from the old table, drops
 * the old table and renames the copy.
 */
package com.MidaNo.core.data

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

private const val VERSION_1 = 1
private const val VERSION_2 = 2

internal const val VERSION_LAST = VERSION_2

/**
 * Holds one Migration per version step, currently only 1 to 2.
 */
val MIGRATIONS: Array<Migration> = arrayOf(
    migration1to2(),
)

private fun migration(from: Int, to: Int, action: (SupportSQLiteDatabase) -> Unit): Migration {
    return object : Migration(from, to) {
        override fun migrate(db: SupportSQLiteDatabase) {
            action.invoke(db)
        }
    }
}

fun migration1to2(): Migration = migration(VERSION_1, VERSION_2) { database ->
    database.execSQL(
        """CREATE TABLE category_temp (
            idCat TEXT PRIMARY KEY NOT NULL DEFAULT '', 
            href TEXT NOT NULL DEFAULT '', 
            title TEXT NOT NULL DEFAULT '', 
            free INTEGER NOT NULL DEFAULT 0, 
            checked INTEGER NOT NULL DEFAULT 0, 
            order_ INTEGER NOT NULL DEFAULT 0
            )"""
    )
    // Only categories with free = 1 are carried over. All other rows are lost when the old table
    // is dropped.
    database.execSQL(
        """INSERT INTO category_temp (idCat, href, title, free, checked, order_)
            SELECT idCat, href, title, free, checked, order_ 
            FROM category WHERE free = 1"""
    )
    database.execSQL("DROP TABLE category")
    // The rename must follow the drop, since the name category is taken until then.
    database.execSQL("ALTER TABLE category_temp RENAME TO category")

    database.execSQL(
        """CREATE TABLE news_temp (
            idNews INTEGER PRIMARY KEY NOT NULL DEFAULT 0, 
            title TEXT, 
            text TEXT, 
            image TEXT, 
            url TEXT, 
            date INTEGER
            )"""
    )
    database.execSQL(
        """INSERT INTO news_temp (idNews, title, text, image, url, date)
            SELECT idNews, title, text, image, url, date 
            FROM news"""
    )
    database.execSQL("DROP TABLE news")
    database.execSQL("ALTER TABLE news_temp RENAME TO news")

    database.execSQL(
        """CREATE TABLE full_news_temp (
            idNews INTEGER PRIMARY KEY NOT NULL DEFAULT 0, 
            url TEXT DEFAULT '', 
            html TEXT
            )"""
    )
    // url is not copied, so every migrated row gets its default of ''.
    database.execSQL(
        """INSERT INTO full_news_temp (idNews, html)
            SELECT idNews, html 
            FROM full_news"""
    )
    database.execSQL("DROP TABLE full_news")
    database.execSQL("ALTER TABLE full_news_temp RENAME TO full_news")
}
