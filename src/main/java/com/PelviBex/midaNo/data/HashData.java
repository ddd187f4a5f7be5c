/*
 * Gson target for the "valid" flag; a missing key leaves it false, the boolean default.
 */
package com.PelviBex.midaNo.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HashData implements Serializable {

    @SerializedName("valid")
    boolean isValid;

    public HashData() {
    }

    public boolean isValid() {
        return isValid;
    }
}
