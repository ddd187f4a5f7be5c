/*
 * Checks that MainActivity prints each loaded category. stdout is swapped for a buffer while the
 * activity runs and restored in finally.
 */
package com.MidaNo.RssLite

import com.MidaNo.RssLite.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun printsTheCategoriesItLoaded() {
        Stub.server
        val out = ByteArrayOutputStream()
        val stdout = System.out
        System.setOut(PrintStream(out, true))
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
            // The wait ends on Fitness. By then Health, Medicine and Research must already be in
            // the output too.
            waitFor("the categories to be printed") { out.toString().contains("title=Fitness") }
        } finally {
            System.setOut(stdout)
        }
        listOf("Health", "Medicine", "Research").forEach { check(out.toString().contains("title=$it")) }
    }
}
