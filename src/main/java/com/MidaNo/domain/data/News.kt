/*
 * One story in a list, shared by the server JSON, the Room news table and Serializable arguments.
 * isFavourite and html are not stored, so a row loaded from Room always has isFavourite false and
 * html null.
 */
package com.MidaNo.domain.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * html is declared outside the constructor, so equals, hashCode and copy ignore it. Being
 * Serializable also requires NewsDate to be Serializable.
 */
@Entity(tableName = "news")
data class News(
    @PrimaryKey @ColumnInfo(name = "id") @SerializedName("id") val idNews: Long,
    @SerializedName("title") val title: String?,
    @SerializedName("preview") val text: String?,
    @SerializedName("img") val image: String?,
    @SerializedName("canonicalUrl") val url: String?,
    @SerializedName("date") val date: NewsDate?,
    @Ignore val isFavourite: Boolean = false,
) : Serializable {

    /** Room's constructor: isFavourite is not a column. */
    constructor(idNews: Long, title: String?, text: String?, image: String?, url: String?, date: NewsDate?) :
            this(idNews, title, text, image, url, date, false)

    /** The story's html once its page has loaded it. */
    @Ignore
    var html: String? = null
}

/** A story's date; [timestamp] is unix seconds as a string. */
data class NewsDate(@SerializedName("uxtm") val timestamp: String?) : Serializable
