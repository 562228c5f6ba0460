/*
 * Bundles an organization detail response: the Organization itself plus its OrgListCategory,
 * doctors, recommended comments and services. Gson fills each field from its key separately, so a
 * missing key leaves just that field null while the rest still parse.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailOrganization {
    @Expose
    @SerializedName("org")
    private Organization organization;

    /**
     * Gson matches this whole string, slash included, as a single key; it does not descend into an
     * "org_category" object.
     */
    @Expose
    @SerializedName("org_category/recommend")
    private OrgListCategory orgListCategory;

    @Expose
    @SerializedName("doctor")
    private List<ListDoctor> doctors;

    @Expose
    @SerializedName("comment")
    private List<RecommendComment> comments;

    /**
     * Uses the same "service" key and ListService element type as DetailDoctor and DetailProject,
     * so one JSON shape parses into all three.
     */
    @Expose
    @SerializedName("service")
    private List<ListService> services;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public OrgListCategory getOrgListCategory() {
        return orgListCategory;
    }

    public void setOrgListCategory(OrgListCategory orgListCategory) {
        this.orgListCategory = orgListCategory;
    }

    public List<ListDoctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<ListDoctor> doctors) {
        this.doctors = doctors;
    }

    public List<RecommendComment> getComments() {
        return comments;
    }

    public void setComments(List<RecommendComment> comments) {
        this.comments = comments;
    }

    public List<ListService> getServices() {
        return services;
    }

    public void setServices(List<ListService> services) {
        this.services = services;
    }
}
