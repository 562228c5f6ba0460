/*
 * Bundles a project detail response: the DetailOrganizationCategory under "org_category" together
 * with lists of doctors, recommended comments and services. Its lists use the same "doctor",
 * "comment" and "service" keys and element types as DetailOrganization, so those parts of the two
 * responses share one JSON shape.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailProject {

    /**
     * Expects a JSON object here, whereas Comment reads the same key name as an array.
     */
    @Expose
    @SerializedName("org_category")
    private DetailOrganizationCategory detailOrganizationCategory;

    @Expose
    @SerializedName("doctor")
    private List<ListDoctor> doctors;

    @Expose
    @SerializedName("comment")
    private List<RecommendComment> comments;

    @Expose
    @SerializedName("service")
    private List<ListService> services;

    public DetailOrganizationCategory getDetailOrganizationCategory() {
        return detailOrganizationCategory;
    }

    public void setDetailOrganizationCategory(DetailOrganizationCategory detailOrganizationCategory) {
        this.detailOrganizationCategory = detailOrganizationCategory;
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
