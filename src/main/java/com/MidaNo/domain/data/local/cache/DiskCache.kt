/*
 * Adapts a DataDao to the Cache contract by wrapping each blocking DAO call in Single.fromCallable
 * and moving it onto the db scheduler, so no query runs until something subscribes.
 */
package com.MidaNo.domain.data.local.cache

import com.MidaNo.domain.component.AppSchedulers
import com.MidaNo.domain.data.local.db.dao.DataDao
import io.reactivex.Single

class DiskCache<T>(
  private val dataDao: DataDao<T>,
  private val schedulers: AppSchedulers) : Cache<T> {

  override fun getData(): Single<List<T>> {
    return Single.fromCallable { dataDao.getAll() }
        .subscribeOn(schedulers.db)
  }

  override fun getById(id: Long): Single<T> {
    return Single.fromCallable { dataDao.getById(id) }
        .subscribeOn(schedulers.db)
  }

  /**
   * Returns the same list it was given so callers can chain on it; with the DAO's REPLACE conflict
   * rule, a row with an existing key is overwritten instead of failing.
   */
  override fun insertData(data: List<T>): Single<List<T>> {
    return Single.fromCallable {
      dataDao.insertAll(data)
      data
    }.subscribeOn(schedulers.db)
  }

  override fun insertData(data: T): Single<T> {
    return Single.fromCallable {
      dataDao.insert(data)
      data
    }.subscribeOn(schedulers.db)
  }

  /**
   * Replaces a row by deleting it and inserting it again instead of calling the DAO's update; the
   * Unit result is what insert returns.
   */
  override fun updateData(data: T): Single<Unit> {
    return Single.fromCallable {
      dataDao.delete(data)
      dataDao.insert(data)
    }.subscribeOn(schedulers.db)
  }

  override fun updateData(data: List<T>): Single<Unit> {
    return Single.fromCallable {
      dataDao.delete(data)
      dataDao.insertAll(data)
    }.subscribeOn(schedulers.db)
  }

  override fun removeData(data: T): Single<Unit> {
    return Single.fromCallable { dataDao.delete(data) }
        .subscribeOn(schedulers.db)
  }

  override fun removeData(data: List<T>): Single<Unit> {
    return Single.fromCallable { dataDao.delete(data) }
        .subscribeOn(schedulers.db)
  }

  override fun clearCache(): Single<Unit> {
    return Single.fromCallable { dataDao.clear() }
        .subscribeOn(schedulers.db)
  }

  override fun existsBy(id: Long): Single<Boolean> {
    return Single.fromCallable { dataDao.existsBy(id) }
        .subscribeOn(schedulers.db)
  }
}
