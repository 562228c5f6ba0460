/*
 * Read-only category data filled by Gson from the category_* keys; there are no setters, so values
 * come only from parsing.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Fields shared by every category node: id, name, label and top-level icon.
 */
public class BaseCategory implements Serializable {
    /**
     * Stays 0 when category_id is missing from the JSON.
     */
    @Expose
    @SerializedName("category_id")
    private int id;
    @Expose
    @SerializedName("category_name")
    private String name;
    @Expose
    @SerializedName("category_label")
    private String label;
    @Expose
    @SerializedName("category_logo")
    private String logo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Null when category_logo is absent from the parsed JSON.
     */
    public String getLogo() {
        return logo;
    }
}
