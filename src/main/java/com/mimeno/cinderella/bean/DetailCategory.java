/*
 * Groups what a category detail response returns: one Category under "category", a list of
 * organizations under "org" and recommended comments under "comment". Each part is filled
 * independently, so any of them can be null when its key is missing.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailCategory {
    @Expose
    @SerializedName("category")
    private Category category;

    @Expose
    @SerializedName("org")
    private List<ListOrganization> orgs;

    @Expose
    @SerializedName("comment")
    private List<RecommendComment> comments;

    public List<RecommendComment> getComments() {
        return comments;
    }

    public void setComments(List<RecommendComment> comments) {
        this.comments = comments;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public List<ListOrganization> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<ListOrganization> orgs) {
        this.orgs = orgs;
    }
}
