/*
 * Null and sentinel helpers. A null Int becomes -1 or 0, and 1500 seconds become 1500000
 * milliseconds.
 */
package com.MidaNo.domain.util

fun getOrMinusOne(value: Int?): Int = value ?: -1

fun getOrZero(value: Int?): Int = value ?: 0

fun Long.isMinusOne(): Boolean = this == -1L

/** A missing or non-numeric string reads as 0. */
val String?.toLongOrZero: Long get() = this?.toLongOrNull() ?: 0L

val Long.secondsToMillis: Long get() = this * 1000
