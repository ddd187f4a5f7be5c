package com.MidaNo.domain.data.local

/**
 * categoryHash and token are nullable and may be unset, unlike the two flags.
 */
interface Preferences {
  var categoryHash: String?
  var token: String?
  var isFirstRun: Boolean
  var isShowNotifications: Boolean
}
