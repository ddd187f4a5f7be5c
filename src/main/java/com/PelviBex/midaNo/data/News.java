/*
 * News item that Gson reads and Ollie stores in the news table, unique on idNews. The nested Date
 * exists only in JSON and dateDB is the stored column. setDateFromDate must therefore run after
 * parsing and before saving, or dateDB stays null; with no parsed date it throws.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ollie.Model;
import ollie.annotation.Column;
import ollie.annotation.Table;
import ollie.annotation.Unique;

@Table("news")
public class News extends Model implements Serializable {

    @SerializedName("date")
    Date date;

    @Column("date")
    public Long dateDB;

    @SerializedName("title")
    @Column("title")
    public String title;

    @SerializedName("img")
    @Column("image")
    public String image;

    @SerializedName("canonicalUrl")
    @Column("url")
    public String url;

    @Expose
    @Column("idNews")
    @Unique
    @SerializedName("id")
    public Long idNews;

    @SerializedName("preview")
    @Column("text")
    public String text;

    /**
     * Neither a column nor in JSON, so it is false after every parse or load until setFavourites
     * is called.
     */
    private boolean isFavourites;

    public News() {
    }

    public Long getId() {
        return idNews;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public long getDateDB() {
        return dateDB;
    }

    public boolean isFavourites() {
        return isFavourites;
    }

    public void setFavourites(boolean favourites) {
        isFavourites = favourites;
    }

    public void setDateFromDate() {
        dateDB = date.getTimestamp();
    }

    public String getUrl() {
        return url;
    }
}
