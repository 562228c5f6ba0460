/*
 * Extends ListDoctor with a doctor's full profile as Gson reads it: intro, enroll text, marks,
 * grade, counts of services, categories and comments, a collect flag, and the owning
 * organization's id and name. The organization id is kept in this class's own field. Its getter
 * and setter override those of ListDoctor, so code holding a ListDoctor reference to a Doctor
 * reads and writes this field.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctor extends ListDoctor implements Serializable {
    @Expose
    @SerializedName("doctor_intro")
    private String intro;

    @Expose
    @SerializedName("doctor_enroll")
    private String enroll;

    /**
     * Float, unlike the int grade, so fractional marks such as 4.5 parse.
     */
    @Expose
    @SerializedName("doctor_marks")
    private float marks;

    @Expose
    @SerializedName("doctor_grade")
    private int grade;

    @Expose
    @SerializedName("doctor_services")
    private int serviceCount;

    @Expose
    @SerializedName("doctor_categories")
    private int categoryCount;

    @Expose
    @SerializedName("doctor_comments")
    private int commentCount;

    /**
     * Raw flag; getCollect returns it unchanged, while isCollect treats only 1 as collected.
     */
    @Expose
    @SerializedName("is_collect")
    private int collect;

    @Expose
    @SerializedName("org_id")
    private int orgId;

    @Expose
    @SerializedName("org_name")
    private String orgName;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getEnroll() {
        return enroll;
    }

    public void setEnroll(String enroll) {
        this.enroll = enroll;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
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

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Example: collect 1 gives true; 0, the default when is_collect is absent, and any other value
     * give false.
     */
    public boolean isCollect() {
        return collect == 1 ? true : false;
    }

    @Override
    public int getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }
}
