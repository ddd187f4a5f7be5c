package com.MidaNo.domain.data.local

/**
 * categoryHash and token read as an empty string while unset.
 */
interface Preferences {
  var categoryHash: String
  var token: String
  var isFirstRun: Boolean
  var isShowNotifications: Boolean
}
