/*
 * Declares a generic reactive store for items of type T, where every read, write and lookup hands
 * back its result through a Single.
 */
package com.MidaNo.domain.data.local.cache

import io.reactivex.Single

interface Cache<T> {
  fun getData(): Single<List<T>>
  fun getById(id: Long): Single<T>
  fun insertData(data: List<T>): Single<List<T>>
  fun insertData(data: T): Single<T>
  fun updateData(data: T): Single<Unit>
  fun updateData(data: List<T>): Single<Unit>
  fun removeData(data: T): Single<Unit>
  fun removeData(data: List<T>): Single<Unit>
  fun clearCache(): Single<Unit>
  fun existsBy(id: Long): Single<Boolean>
}
