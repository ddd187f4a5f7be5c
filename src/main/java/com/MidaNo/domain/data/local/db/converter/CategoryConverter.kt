/*
 * Lets Room keep a list of Category in one text column by writing it to JSON with Gson and parsing
 * it back.
 */
package com.MidaNo.domain.data.local.db.converter

import androidx.room.TypeConverter
import com.MidaNo.domain.data.Category
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class CategoryConverter {

  @TypeConverter
  fun fromString(value: String): List<Category> {
    val listType = object : TypeToken<List<Category>>() {}.type
    return Gson().fromJson(value, listType)
  }

  @TypeConverter
  fun fromList(list: List<Category>): String {
    return Gson().toJson(list)
  }

}
