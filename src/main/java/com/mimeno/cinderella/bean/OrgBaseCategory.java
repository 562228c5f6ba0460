package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Name and icon of a parent category. An empty name means the children have no parent.
 */
public class OrgBaseCategory {
    @SerializedName("category_name")
    @Expose
    private String name;
    @SerializedName("category_logo")
    @Expose
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
