/*
 * Bundles a doctor's detail response: the Doctor, its service list, an OrgListCategory and
 * recommended comments, each read from its own JSON key.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailDoctor {
    @Expose
    @SerializedName("doctor")
    private Doctor doctor;

    @Expose
    @SerializedName("service")
    private List<ListService> services;

    /**
     * The key is one literal string containing a slash, matched whole against a key of the JSON
     * object; Gson does not treat it as a path into nested objects.
     */
    @Expose
    @SerializedName("org_category/recommend")
    private OrgListCategory orgListCategory;

    @Expose
    @SerializedName("comment")
    private List<RecommendComment> comments;

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public List<ListService> getServices() {
        return services;
    }

    public void setServices(List<ListService> services) {
        this.services = services;
    }

    public OrgListCategory getOrgListCategory() {
        return orgListCategory;
    }

    public void setOrgListCategory(OrgListCategory orgListCategory) {
        this.orgListCategory = orgListCategory;
    }

    public List<RecommendComment> getComments() {
        return comments;
    }

    public void setComments(List<RecommendComment> comments) {
        this.comments = comments;
    }
}
