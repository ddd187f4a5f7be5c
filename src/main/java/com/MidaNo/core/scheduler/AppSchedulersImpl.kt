/*
 * Supplies RxJava schedulers: two pooled threads for I/O, the Android main thread for UI, and a
 * single thread so database jobs run one at a time.
 */
package com.MidaNo.core.scheduler

import com.MidaNo.domain.component.AppSchedulers
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

class AppSchedulersImpl : AppSchedulers {

    override val io = Schedulers.from(Executors.newFixedThreadPool(2))
    override val ui: Scheduler get() = AndroidSchedulers.mainThread()
    override val db = Schedulers.from(Executors.newSingleThreadExecutor())

}
