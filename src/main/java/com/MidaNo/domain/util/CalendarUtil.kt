/*
 * Converts between strings, epoch milliseconds and Calendar. Locale.US is used throughout, so
 * digits and pattern letters don't follow the device locale.
 */
package com.MidaNo.domain.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The quoted T and Z are plain text. The zone comes from the TimeZone passed in, so a string
 * ending in Z is read in that zone, not UTC.
 */
internal const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

/** Formats the calendar's moment in its own time zone. */
fun Calendar.formatDate(pattern: String): String =
    SimpleDateFormat(pattern, Locale.US).also { it.timeZone = timeZone }.format(time)

/** This value as epoch milliseconds. */
fun Long.toCalendar(timeZone: TimeZone): Calendar =
    Calendar.getInstance(timeZone).also { it.timeInMillis = this }

/** Reads the date format CalendarTypeAdapter writes; anything else gives null. */
fun String.toCalendarOrNull(timeZone: TimeZone): Calendar? = try {
    // A new SimpleDateFormat per call, since its instances are not thread-safe.
    val format = SimpleDateFormat(DATE_PATTERN, Locale.US).also { it.timeZone = timeZone }
    format.parse(this)?.time?.toCalendar(timeZone)
} catch (e: ParseException) {
    null
}
