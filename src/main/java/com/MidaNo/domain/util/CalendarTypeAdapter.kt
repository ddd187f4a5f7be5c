package com.MidaNo.domain.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Calendar
import java.util.TimeZone

/**
 * Gson adapter that converts Calendar to and from JSON. On write it emits a null value or a string
 * formatted with DATE_PATTERN. On read it accepts numbers or strings, both converted in the
 * "UTC+0" zone.
 */
class CalendarTypeAdapter : TypeAdapter<Calendar?>() {

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: Calendar?) {
        if (value == null) writer.nullValue() else writer.value(value.formatDate(DATE_PATTERN))
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): Calendar? {
        when (jsonReader.peek()) {
            JsonToken.NUMBER -> {
                // The number is read as a long and passed to toCalendar.
                val ms = jsonReader.nextLong()
                val timeZone = TimeZone.getTimeZone("UTC+0")
                return ms.toCalendar(timeZone)
            }
            JsonToken.STRING -> {
                val string = jsonReader.nextString()
                val timeZone = TimeZone.getTimeZone("UTC+0")
                return string.toCalendarOrNull(timeZone)
            }
            else ->{
                // nextNull accepts only a JSON null, so Gson throws here for objects, arrays or
                // booleans.
                jsonReader.nextNull()
                return null
            }
        }

    }
}
