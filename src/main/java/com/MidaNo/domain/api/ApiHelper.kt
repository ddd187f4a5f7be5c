/*
 * Small builders for request payloads: Gson objects filled through a receiver lambda, and
 * multipart user fields.
 */
package com.MidaNo.domain.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.MultipartBody

fun postToken(token: String) = json {
    addProperty("id", token)
}


private fun MultipartBody.Builder.addUser(name: String, value: String?, isUpdate: Boolean) {
    addFormDataPart(name.key(isUpdate), value ?: "")
}

/**
 * With isUpdate false, "name" becomes "UserCreateForm[name]"; with true it stays "name".
 */
private fun String.key(isUpdate: Boolean) = if (isUpdate) this else "UserCreateForm[$this]"


private fun json(apply: JsonObject.() -> Unit) = JsonObject().apply(apply)

private fun jsonArray(apply: JsonArray.() -> Unit) = JsonArray().apply(apply)
