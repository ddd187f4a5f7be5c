/*
 * Lets Room store a Calendar as epoch milliseconds; a null Calendar is written as 0 and reads back
 * as a Calendar at that instant.
 */
package com.MidaNo.domain.data.local.db.converter

import androidx.room.TypeConverter
import java.util.Calendar

class CalendarConverter {

  @TypeConverter
  fun calendarToMillis(value: Calendar?): Long {
    return value?.timeInMillis ?: 0L
  }

  @TypeConverter
  fun millisToCalendar(value: Long): Calendar {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = value
    return calendar
  }

}
