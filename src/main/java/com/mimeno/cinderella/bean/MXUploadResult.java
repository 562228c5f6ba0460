package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Result of a file upload. name is the server's value for the file, sent back in later requests.
 */
public class MXUploadResult {
    @Expose
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
