/*
 * Category record that Gson fills from the server's category JSON and Ollie stores as a row in the
 * category table. The same object also travels through Bundles as a Serializable, carrying its
 * news list with it. JSON key "id" lands in idCat and "name" in title. The checked and order_
 * columns are local values that the category query filters and sorts on.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ollie.Model;
import ollie.annotation.Column;
import ollie.annotation.Table;
import ollie.annotation.Unique;

@Table("category")
public class Category extends Model implements Serializable {

    /**
     * Unique, so at most one stored row per server id.
     */
    @Column("idCat")
    @Unique
    @SerializedName("id")
    public String idCat;

    @Expose
    @Column("href")
    @SerializedName("href")
    public String href;

    @Expose
    @Column("title")
    @SerializedName("name")
    public String title;

    @Expose
    @Column("free")
    @SerializedName("free")
    public Boolean isFree;

    @Expose
    @Column("checked")
    public Boolean isChecked;

    @Expose
    @Column("order_")
    public Integer order;

    /**
     * Not a column, so news attached here survive Java serialization into a Bundle but not a
     * database round trip.
     */
    @Expose
    ArrayList<News> listNews = new ArrayList<>();

    public Category() {
    }

    public Category(String idCat, String href, String title, Boolean isFree, Boolean isChecked, Integer order, ArrayList<News> listNews) {
        this.idCat = idCat;
        this.href = href;
        this.title = title;
        this.isFree = isFree;
        this.isChecked = isChecked;
        this.order = order;
        this.listNews = listNews;
    }

    public String getId() {
        return idCat;
    }

    public String getHref() {
        return href;
    }

    public boolean isFree() {
        return isFree;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<News> getListNews() {
        return listNews;
    }

    public void setListNews(ArrayList<News> listNews) {
        this.listNews = listNews;
    }

    /**
     * A category whose checked value was never set counts as selected.
     */
    public boolean isChecked() {
        if (isChecked != null) {
            return isChecked;
        } else {
            return true;
        }
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
