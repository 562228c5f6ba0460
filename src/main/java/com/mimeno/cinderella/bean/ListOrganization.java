/*
 * Organization list entry that extends BaseOrganization with two Gson-mapped float scores, one for
 * the organization overall and one tied to a category.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListOrganization extends BaseOrganization {
    /**
     * When either key is absent from the JSON, its mark stays 0.0f.
     */
    @Expose
    @SerializedName("org_category_marks")
    private float categoryMarks;
    @Expose
    @SerializedName("org_marks")
    private float orgMarks;

    public float getCategoryMarks() {
        return categoryMarks;
    }

    public void setCategoryMarks(float categoryMarks) {
        this.categoryMarks = categoryMarks;
    }

    public float getOrgMarks() {
        return orgMarks;
    }

    public void setOrgMarks(float orgMarks) {
        this.orgMarks = orgMarks;
    }
}
