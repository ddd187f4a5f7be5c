/*
 * Binds the generic DataDao reads, lookups and clear to the categories table with Room queries;
 * inserts and deletes come from DataDao's annotations.
 */
package com.MidaNo.domain.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.MidaNo.domain.data.Category

@Dao
interface CategoryDao : DataDao<Category> {

  @Query("SELECT * FROM categories")
  override fun getAll(): List<Category>

  @Query("SELECT * FROM categories WHERE id=:id")
  override fun getById(id: Long): Category

  @Query("DELETE FROM categories")
  override fun clear()

  @Query("SELECT EXISTS(SELECT * FROM categories WHERE id=:id)")
  override fun existsBy(id: Long): Boolean

}
