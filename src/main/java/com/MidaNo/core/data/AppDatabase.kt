package com.MidaNo.core.data

import androidx.room.RoomDatabase

import com.MidaNo.domain.data.local.db.Database

/** Хранилище простейшего кэша на основе БД */
abstract class AppDatabase : RoomDatabase(), Database
