/*
 * Stores a NewsDate as a Long. A missing or non-numeric timestamp becomes a null column, and 1700
 * reads back as NewsDate("1700").
 */
package com.MidaNo.domain.data.local.db.converter

import androidx.room.TypeConverter
import com.MidaNo.domain.data.NewsDate

/** A story's date is stored as its unix seconds. */
class NewsDateConverter {

  @TypeConverter
  fun dateToSeconds(value: NewsDate?): Long? = value?.timestamp?.toLongOrNull()

  @TypeConverter
  fun secondsToDate(value: Long?): NewsDate? = value?.let { NewsDate(it.toString()) }
}
