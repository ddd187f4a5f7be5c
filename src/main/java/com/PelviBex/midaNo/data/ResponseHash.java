/*
 * Gson envelope holding the hash validity result under "results".
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

public class ResponseHash {

    @SerializedName("results")
    HashData hashData;

    public HashData getHashData() {
        return hashData;
    }
}
