/*
 * A news category, as a Room row in categories and as a server JSON object. isChecked and index
 * have no SerializedName, so Gson uses their field names, and JSON without them leaves them false
 * and 0.
 */
package com.MidaNo.domain.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "categories")
data class Category(
    @PrimaryKey @ColumnInfo(name = "id") @SerializedName("id") val idCat: String,
    @SerializedName("href") val href: String,
    @SerializedName("name") val title: String,
    @ColumnInfo(name = "free") @SerializedName("free") val isFree: Boolean,
    @ColumnInfo(name = "checked") val isChecked: Boolean,
    @ColumnInfo(name = "order_") val index: Int,
) {
    /** The story shown beside the list on tablets. */
    @Ignore
    var fullNews: FullNews? = null
}
