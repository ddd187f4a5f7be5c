/*
 * Wraps the "uxtm" time string; getTimestamp parses it, throwing NumberFormatException if it is
 * missing or non-numeric.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Date implements Serializable {

    @SerializedName("uxtm")
    String timestamp;

    public Date() {
    }

    public Long getTimestamp() {
        return Long.valueOf(timestamp);
    }
}
