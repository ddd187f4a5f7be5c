/*
 * Top-level Gson envelope for the category list under "results" and its metadata, whose hash
 * getData exposes; each is null when its key is absent.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseCategory {

    @SerializedName("results")
    ArrayList<Category> listCategory;

    @SerializedName("metadata")
    MetaData data;

    public ResponseCategory() {
    }

    public ArrayList<Category> getListCategory() {
        return listCategory;
    }

    public MetaData getData() {
        return data;
    }
}
