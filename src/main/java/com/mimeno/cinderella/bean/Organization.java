/*
 * Holds the detail fields of one organization read from JSON by Gson, on top of what
 * BaseOrganization supplies. The org_categories, org_services, org_comments and org_doctors keys
 * carry numbers, so they are stored as int counters rather than as lists of items. Integer flags
 * from the payload become booleans through isPartner and isCollect, and the map position is kept
 * as float lat and lng values.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Organization extends BaseOrganization implements Serializable{
    @SerializedName("org_phone")
    @Expose
    private String phone;
    @SerializedName("org_banner")
    @Expose
    private String banner;
    /**
     * List of picture strings; null when the org_pictures key is absent from the JSON.
     */
    @SerializedName("org_pictures")
    @Expose
    private List<String> pictures;
    @SerializedName("org_founded")
    @Expose
    private String founded;
    @SerializedName("org_intro")
    @Expose
    private String intro;
    /**
     * Read as a float, so a score such as 4.5 keeps its fraction.
     */
    @SerializedName("org_marks")
    @Expose
    private float marks;
    @SerializedName("org_categories")
    @Expose
    private int categoryCount;
    @SerializedName("org_services")
    @Expose
    private int serviceCount;
    @SerializedName("org_comments")
    @Expose
    private int commentCount;
    @SerializedName("org_doctors")
    @Expose
    private int doctorCount;
    @SerializedName("org_partner")
    @Expose
    private int partner;
    /**
     * is_collect uses 1 for collected; isCollect checks for exactly that value.
     */
    @SerializedName("is_collect")
    @Expose
    private int collect;
    /**
     * Stored as float, which holds about seven significant decimal digits of the org_lat value
     * Gson parses.
     */
    @SerializedName("org_lat")
    @Expose
    private float lat;
    @SerializedName("org_lng")
    @Expose
    private float lng;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFounded() {
        return founded;
    }

    public void setFounded(String founded) {
        this.founded = founded;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getDoctorCount() {
        return doctorCount;
    }

    public void setDoctorCount(int doctorCount) {
        this.doctorCount = doctorCount;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    /**
     * Only partner == 1 gives true; 0, a missing key that leaves the int default 0, and any other
     * value give false.
     */
    public boolean isPartner() {
        return partner == 1;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * For example collect 1 gives true, while 0 or 2 gives false.
     */
    public boolean isCollect() {
        return collect == 1;
    }
}
