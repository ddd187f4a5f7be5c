/*
 * Builds the app's Gson instance and supplies adapters that store a type as a single JSON string
 * or integer key. gson() keeps nulls in the output and sends Calendar and GregorianCalendar
 * through CalendarTypeAdapter. The registerTypeAdapter extensions bind a pair of key and value
 * functions to the reified class, hand the adapter to GsonBuilder and return the builder, so
 * registrations can be chained. On reading, an adapter turns the JSON token into a key and calls
 * getVal; on writing, it calls getKey and emits the result.
 */
package com.MidaNo.core.data

import com.MidaNo.domain.util.CalendarTypeAdapter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.util.Calendar
import java.util.GregorianCalendar

class Mapper {

    /**
     * A new Gson is created on every call. Calendar and GregorianCalendar are registered
     * separately because registerTypeAdapter matches only the exact declared type.
     */
    fun gson(): Gson = GsonBuilder()
        .serializeNulls()
        .registerTypeAdapter(Calendar::class.java, CalendarTypeAdapter())
        .registerTypeAdapter(GregorianCalendar::class.java, CalendarTypeAdapter())
        .create()

    private inline fun <reified T : Any> GsonBuilder.registerTypeAdapter(
        noinline getKey: (T) -> String,
        noinline getVal: (String) -> T,
        defValue: T
    ): GsonBuilder {
        // T::class.java is available only because T is reified. defValue is what reads return when
        // the token is neither a string nor a number.
        registerTypeAdapter(T::class.java, StringTypeAdapter(getKey, getVal, defValue))
        return this
    }

    inline fun <reified T : Any> GsonBuilder.registerTypeAdapter(
        noinline getKey: (T) -> Int,
        noinline getVal: (Int) -> T,
    ): GsonBuilder {
        registerTypeAdapter(T::class.java, IntTypeAdapter(getKey, getVal))
        return this
    }

    class StringTypeAdapter<T : Any>(
        private val getKey: (T) -> String,
        private val getVal: (String) -> T,
        private val defValue: T
    ) : TypeAdapter<T>() {
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: T?) {
            writeString(writer, value, getKey)
        }

        @Throws(IOException::class)
        override fun read(reader: JsonReader): T? {
            return readString(reader, getVal, defValue)
        }

        @Throws(IOException::class)
        private fun readString(
            reader: JsonReader,
            getVal: (String) -> T,
            defValue: T
        ): T {
            // Starts as defValue, so a boolean or null token is consumed but still yields
            // defValue. A string is passed straight to getVal, and a number is converted first: a
            // JSON 5 becomes getVal("5").
            var result = defValue
            when {
                reader.peek() === JsonToken.STRING -> result =
                    getVal.invoke(reader.nextString())
                reader.peek() === JsonToken.NUMBER -> result = getVal(
                    reader.nextInt().toString()
                )
                reader.peek() === JsonToken.BOOLEAN -> reader.nextBoolean()
                else -> reader.nextNull()
            }
            return result
        }

        @Throws(IOException::class)
        private fun writeString(writer: JsonWriter, value: T?, getKey: (T) -> String) {
            if (value == null || writer.value(getKey.invoke(value)) == null) writer.nullValue()
        }
    }

    class IntTypeAdapter<T : Any>(
        private val getKey: (T) -> Int,
        private val getVal: (Int) -> T,
    ) : TypeAdapter<T>() {
        @Throws(IOException::class)
        override fun write(writer: JsonWriter, value: T?) {
            writeInt(writer, value)
        }

        @Throws(IOException::class)
        override fun read(reader: JsonReader): T? {
            return readInt(reader)
        }

        @Throws(IOException::class)
        private fun readInt(reader: JsonReader): T? {
            // A JSON null becomes a Kotlin null rather than a default. Any other token is read
            // with nextInt and passed to getVal.
            return if (reader.peek() === JsonToken.NULL) {
                reader.nextNull()
                null
            } else {
                getVal.invoke(reader.nextInt())
            }

        }

        @Throws(IOException::class)
        private fun writeInt(writer: JsonWriter, value: T?) {
            if (value == null || writer.value(getKey.invoke(value)) == null) writer.nullValue()
        }
    }
}
