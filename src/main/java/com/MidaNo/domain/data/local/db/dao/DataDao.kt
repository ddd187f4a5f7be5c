/*
 * Declares the row operations shared by the table DAOs: inserts that overwrite rows with a
 * matching key, updates and deletes by entity, and unannotated queries that each subtype supplies
 * with its own SQL.
 */
package com.MidaNo.domain.data.local.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface DataDao<T> {

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(data: T)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insertAll(data: List<T>)

  @Update(onConflict = OnConflictStrategy.REPLACE)
  fun update(data: T)

  @Delete
  fun delete(data: T)

  @Delete
  fun delete(data: List<T>)

  fun clear()

  fun getAll(): List<T>

  fun getById(id: Long): T

  fun existsBy(id: Long): Boolean

}
