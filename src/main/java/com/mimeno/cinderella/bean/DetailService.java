/*
 * Bundles a service detail response: the Service itself plus the doctors and recommended comments
 * that come with it. Each part is read from its own key and left null when that key is missing.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 服务详情
 */
public class DetailService {
    @Expose
    @SerializedName("service")
    private Service service;

    @Expose
    @SerializedName("doctor")
    private List<ListDoctor> doctors;

    @Expose
    @SerializedName("comment")
    private List<RecommendComment> comments;

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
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
}
