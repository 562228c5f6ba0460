package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category attached to a comment, doctor or service. category_id opens the category detail and
 * org_category_id the project detail.
 */
public class CommentCategory implements Serializable {
    @Expose
    @SerializedName("category_id")
    private int id;
    @Expose
    @SerializedName("category_name")
    private String name;
    @Expose
    @SerializedName("org_category_id")
    private int orgCategoryId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOrgCategoryId() {
        return orgCategoryId;
    }
}
