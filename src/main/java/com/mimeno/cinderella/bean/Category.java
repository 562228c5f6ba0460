/*
 * Holds a category's detail fields as Gson reads them from JSON: counts of services, comments and
 * doctors plus banner and intro text. These sit on top of the fields inherited from ListCatgory.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category extends ListCatgory {
    @Expose
    @SerializedName("category_services")
    private int services;

    @Expose
    @SerializedName("category_comments")
    private int comments;

    @Expose
    @SerializedName("category_doctors")
    private int doctors;

    @Expose
    @SerializedName("category_banner")
    private String banner;

    @Expose
    @SerializedName("category_intro")
    private String intro;

    public int getServices() {
        return services;
    }

    public void setServices(int services) {
        this.services = services;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getDoctors() {
        return doctors;
    }

    public void setDoctors(int doctors) {
        this.doctors = doctors;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
