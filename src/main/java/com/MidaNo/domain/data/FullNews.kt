/*
 * A story's full content, kept in full_news under the story id and read from the server's
 * canonicalUrl and html fields. Either field may be null.
 */
package com.MidaNo.domain.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "full_news")
data class FullNews(
    @PrimaryKey @ColumnInfo(name = "id") @SerializedName("id") val idNews: Long,
    @SerializedName("canonicalUrl") val url: String?,
    @SerializedName("html") val html: String?,
)
