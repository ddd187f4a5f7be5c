package com.MidaNo.RssLite

import com.MidaNo.core.AppListenersImpl
import com.MidaNo.core.data.Mapper
import com.MidaNo.domain.component.AppSchedulers
import com.MidaNo.domain.data.Screens
import com.MidaNo.domain.data.local.cache.DiskCache
import com.MidaNo.domain.data.local.db.dao.DataDao
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import java.time.Instant
import java.util.Calendar
import java.util.TimeZone

class RulesTest {

    @Test
    fun gsonReadsCalendarsFromMillisAndDateStrings() {
        val adapter = Mapper().gson().getAdapter(Calendar::class.java)
        val millis = Instant.parse("2024-01-02T03:04:05.678Z").toEpochMilli()
        assertEquals(millis, adapter.fromJson("$millis")!!.timeInMillis)
        assertEquals(millis, adapter.fromJson("\"2024-01-02T03:04:05.678Z\"")!!.timeInMillis)
        assertNull(adapter.fromJson("null"))
        assertNull(adapter.fromJson("\"yesterday\""))

        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = millis }
        assertEquals("\"2024-01-02T03:04:05.678Z\"", adapter.toJson(utc))
    }

    @Test
    fun appListenersFireOnlyOnChange() {
        val listeners = AppListenersImpl()
        val titles = mutableListOf<String>()
        val screens = mutableListOf<Screens>()
        listeners.subscribeTitle { titles += it }
        listeners.subscribeScreenChange { screens += it }
        listeners.title = "A"
        listeners.title = "A"
        listeners.title = "B"
        listeners.currentScreen = Screens.NEWS
        listeners.currentScreen = Screens.DETAIL_NEWS
        assertEquals(listOf("A", "B"), titles)
        assertEquals(listOf(Screens.DETAIL_NEWS), screens)

        val keyed = mutableListOf<Screens>()
        listeners.subscribeScreenChange(RulesTest::class) { keyed += it }
        assertEquals(listOf(Screens.DETAIL_NEWS), keyed)

        listeners.unsubscribeTitle()
        listeners.unsubscribeScreenChange()
        listeners.title = "C"
        listeners.currentScreen = Screens.NEWS
        assertEquals(listOf("A", "B"), titles)
        assertEquals(listOf(Screens.DETAIL_NEWS), screens)
        assertEquals(listOf(Screens.DETAIL_NEWS, Screens.NEWS), keyed)
    }

    private class RecordingDao : DataDao<String> {
        val calls = mutableListOf<String>()
        override fun insert(data: String) { calls += "insert $data" }
        override fun insertAll(data: List<String>) { calls += "insertAll $data" }
        override fun update(data: String) { calls += "update $data" }
        override fun delete(data: String) { calls += "delete $data" }
        override fun delete(data: List<String>) { calls += "delete $data" }
        override fun clear() { calls += "clear" }
        override fun getAll(): List<String> = emptyList()
        override fun getById(id: Long): String = "$id"
        override fun existsBy(id: Long): Boolean = false
    }

    @Test
    fun diskCacheUpdatesByDeletingThenInserting() {
        val dao = RecordingDao()
        val schedulers = object : AppSchedulers {
            override val io = Schedulers.trampoline()
            override val ui = Schedulers.trampoline()
            override val db = Schedulers.trampoline()
        }
        val cache = DiskCache(dao, schedulers)
        cache.updateData("a").blockingGet()
        cache.updateData(listOf("a", "b")).blockingGet()
        assertEquals(listOf("delete a", "insert a", "delete [a, b]", "insertAll [a, b]"), dao.calls)
        val list = listOf("c")
        assertSame(list, cache.insertData(list).blockingGet())
    }
}
