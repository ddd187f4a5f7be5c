/*
 * Contract for a source that takes a request body and asynchronously produces one result.
 */
package com.MidaNo.domain.repository

import io.reactivex.Single

interface ParamsRepository<B, T> {
    fun load(body: B): Single<T>
}
