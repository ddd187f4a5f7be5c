/*
 * Gson target for the "hash" string sent in a category response's metadata.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

public class MetaData {

    @SerializedName("hash")
    String hash;

    public MetaData() {
    }

    public String getHash() {
        return hash;
    }
}
