/*
 * Stores a list of strings in one Room column as a JSON array and restores it through Gson with a
 * TypeToken for List<String>.
 */
package com.MidaNo.domain.data.local.db.converter

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class StringConverter {
  @TypeConverter
  fun listToJson(value: List<String>): String {
    return Gson().toJson(value)
  }

  @TypeConverter
  fun jsonToList(value: String): List<String> {
    val listType = object : TypeToken<List<String>>() {}.type
    return Gson().fromJson(value, listType)
  }
}
