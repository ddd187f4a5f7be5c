/*
 * Supplies the full_news table SQL for the DataDao reads and clear; existsBy wraps the lookup in
 * EXISTS, so SQLite returns 0 or 1 and Room maps it to a Boolean.
 */
package com.MidaNo.domain.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.MidaNo.domain.data.FullNews

@Dao
interface FullNewsDao : DataDao<FullNews> {

  @Query("SELECT * FROM full_news")
  override fun getAll(): List<FullNews>

  @Query("SELECT * FROM full_news WHERE id = :id")
  override fun getById(id: Long): FullNews

  @Query("DELETE FROM full_news")
  override fun clear()

  @Query("SELECT EXISTS(SELECT * FROM full_news WHERE id=:id)")
  override fun existsBy(id: Long): Boolean
}
