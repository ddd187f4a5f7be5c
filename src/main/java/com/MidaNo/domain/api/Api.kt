/*
 * Holds one shared client, built on first access to client.
 */
package com.MidaNo.domain.api

object Api {
    val client by lazy { ClientApiImpl() }
}
