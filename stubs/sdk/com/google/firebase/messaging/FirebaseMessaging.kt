/*
 * Stand-in for Firebase Cloud Messaging, a push service that can't be had here. It hands out a
 * push token of its own, made once per process, through the real play-services Task API. No
 * message is ever delivered.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {

    private val pushToken = UUID.randomUUID().toString()

    val token: Task<String> get() = Tasks.forResult(pushToken)

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
