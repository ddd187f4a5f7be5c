/*
 * Gson envelope for a list of News under "results"; null if the key is missing.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseNews {

    @SerializedName("results")
    ArrayList<News> listNews;

    public ResponseNews() {
    }

    public ArrayList<News> getListNews() {
        return listNews;
    }
}
