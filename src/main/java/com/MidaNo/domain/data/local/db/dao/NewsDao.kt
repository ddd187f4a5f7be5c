/*
 * Points the DataDao queries at the news table, so a DiskCache built on this DAO reads, checks and
 * clears news rows by their id.
 */
package com.MidaNo.domain.data.local.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.MidaNo.domain.data.News

@Dao
interface NewsDao : DataDao<News> {

  @Query("SELECT * FROM news")
  override fun getAll(): List<News>

  @Query("SELECT * FROM news WHERE id=:id")
  override fun getById(id: Long): News

  @Query("DELETE FROM news")
  override fun clear()

  @Query("SELECT EXISTS(SELECT * FROM news WHERE id=:id)")
  override fun existsBy(id: Long): Boolean

}
