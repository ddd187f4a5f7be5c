/*
 * Groups the three DAOs, for categories, news and full news, that the local store exposes.
 */
package com.MidaNo.domain.data.local.db

import com.MidaNo.domain.data.local.db.dao.CategoryDao
import com.MidaNo.domain.data.local.db.dao.FullNewsDao
import com.MidaNo.domain.data.local.db.dao.NewsDao

interface Database {

  val categoryDao: CategoryDao
  val newsDao: NewsDao
  val fullNewsDao: FullNewsDao

}
