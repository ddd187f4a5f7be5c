/*
 * Gson envelope holding one FullNews under the "results" key.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

public class ResponseFullNews {

    @SerializedName("results")
    FullNews fullNews;

    public FullNews getFullNews() {
        return fullNews;
    }
}
