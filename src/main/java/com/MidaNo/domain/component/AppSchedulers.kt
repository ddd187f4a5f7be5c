/*
 * Declares the io, ui and db schedulers that work is run on.
 */
package com.MidaNo.domain.component

import io.reactivex.Scheduler

interface AppSchedulers {

    val io: Scheduler
    val ui: Scheduler
    val db: Scheduler

}
