/*
 * Contract for a source that produces one value asynchronously and needs no input.
 */
package com.MidaNo.domain.repository

import io.reactivex.Single

interface DefaultRepository<T> {
    fun load(): Single<T>
}
