/*
 * Describes one service an organization offers, as Gson maps it from JSON. It covers the
 * organization's identity and grade, the category name and intro, the mark, counts of services,
 * comments and doctors, the banner, deposit, before and after pictures and a booking flag. Most
 * fields are plain getter and setter pairs; only the booking flag is stored as a raw int and read
 * back as a boolean. The class is Serializable, and every field is a primitive or a String, so it
 * serializes with no further requirements.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailOrganizationCategory implements Serializable {
    @Expose
    @SerializedName("org_id") // 诊所ID
    private int orgId;

    @Expose
    @SerializedName("org_name") // 诊所名称
    private String orgName;

    @Expose
    @SerializedName("org_grade") // 星级
    private int orgGrade;

    @Expose
    @SerializedName("org_quality") // 资质
    private String orgQuality;

    @Expose
    @SerializedName("category_name") // 诊所服务
    private String categoryName;

    /**
     * Held as a float so fractional marks such as 4.5 survive; with an int field Gson would reject
     * a value like 4.5 and fail the parse.
     */
    @Expose
    @SerializedName("org_category_marks") // 好评
    private float orgCategoryMarks;

    @Expose
    @SerializedName("org_category_id") // 服务id
    private int orgCategoryId;

    @Expose
    @SerializedName("org_category_intro") // 服务介绍
    private String orgCategoryIntro;

    @Expose
    @SerializedName("org_category_services") // 项目
    private int services;

    @Expose
    @SerializedName("org_category_comments") // 评价
    private int comments;

    /**
     * Keys are matched exactly as written, so the JSON must spell this key the same way for the
     * doctor count to be read; otherwise the count stays 0.
     */
    @Expose
    @SerializedName("org_cateogory_doctors") // 医生
    private int doctors;

    @Expose
    @SerializedName("category_banner")
    private String banner;

    @Expose
    @SerializedName("org_category_deposit") // 保证金
    private int deposit;

    /**
     * Single strings, not lists, unlike the per-stage image lists in Comment.
     */
    @Expose
    @SerializedName("org_category_pictures_before")
    private String beforePicture;

    @Expose
    @SerializedName("org_category_pictures_after")
    private String afterPicture;

    /**
     * Starts at 1 because Gson runs the implicit no-argument constructor, so this initializer
     * applies before parsing. A response without org_category_booking keeps 1 and isBokking()
     * returns true, while an explicit 0 turns booking off.
     */
    @Expose
    @SerializedName("org_category_booking") // 是否允许预约
    private int bokking = 1;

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

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrgGrade() {
        return orgGrade;
    }

    public void setOrgGrade(int orgGrade) {
        this.orgGrade = orgGrade;
    }

    public String getOrgQuality() {
        return orgQuality;
    }

    public void setOrgQuality(String orgQuality) {
        this.orgQuality = orgQuality;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public float getOrgCategoryMarks() {
        return orgCategoryMarks;
    }

    public void setOrgCategoryMarks(float orgCategoryMarks) {
        this.orgCategoryMarks = orgCategoryMarks;
    }

    public int getOrgCategoryId() {
        return orgCategoryId;
    }

    public void setOrgCategoryId(int orgCategoryId) {
        this.orgCategoryId = orgCategoryId;
    }

    public String getOrgCategoryIntro() {
        return orgCategoryIntro;
    }

    public void setOrgCategoryIntro(String orgCategoryIntro) {
        this.orgCategoryIntro = orgCategoryIntro;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setBeforePicture(String beforePicture) {
        this.beforePicture = beforePicture;
    }

    public void setAfterPicture(String afterPicture) {
        this.afterPicture = afterPicture;
    }

    public String getBeforePicture() {
        return beforePicture;
    }

    public String getAfterPicture() {
        return afterPicture;
    }

    /**
     * Only 1 means booking is allowed; 0, 2 or -1 all give false.
     */
    public boolean isBokking() {
        return bokking == 1;
    }

    public void setBokking(int bokking) {
        this.bokking = bokking;
    }
}
