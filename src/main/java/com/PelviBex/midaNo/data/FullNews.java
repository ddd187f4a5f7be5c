/*
 * Full article record that Gson fills from a response's results and Ollie stores in full_news,
 * keeping idNews and html, one row per unique id. The canonical url is read from JSON but is not a
 * column, so a database load leaves it null.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ollie.Model;
import ollie.annotation.Column;
import ollie.annotation.Table;
import ollie.annotation.Unique;

@Table("full_news")
public class FullNews extends Model implements Serializable {

    @SerializedName("canonicalUrl")
    public String url;

    @Expose
    @Column("idNews")
    @Unique
    @SerializedName("id")
    public Long idNews;

    @SerializedName("html")
    @Column("html")
    public String html;

    public long getId() {
        return idNews;
    }

    public String getUrl() {
        return url;
    }

    public String getHtml() {
        return html;
    }
}
