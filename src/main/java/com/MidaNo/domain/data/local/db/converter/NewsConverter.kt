/*
 * Converts a list of News to a JSON string for one Room column and back, using a new Gson instance
 * on each call.
 */
package com.MidaNo.domain.data.local.db.converter

import androidx.room.TypeConverter
import com.MidaNo.domain.data.News
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NewsConverter {
  @TypeConverter
  fun fromString(value: String): List<News> {
    val listType = object : TypeToken<List<News>>() {}.type
    return Gson().fromJson(value, listType)
  }

  @TypeConverter
  fun fromList(list: List<News>): String {
    return Gson().toJson(list)
  }
}
