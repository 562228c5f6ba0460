/*
 * Holds the full detail of one service read from JSON by Gson, extending the list-level fields of
 * ListService with deposit, score, descriptive texts, before and after images and counters.
 * Alongside these it carries fields of the organization that offers the service, read from org_
 * keys in the same payload. getListOrganization repackages those organization fields as a separate
 * ListOrganization so they can be used where an organization object is expected. The is_collect
 * flag becomes a boolean through isCollect.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Service extends ListService implements Serializable {
    /**
     * Read as an int from service_deposit, so the JSON has to send a whole number for this key.
     */
    @SerializedName("service_deposit")
    @Expose
    private int deposit;
    /**
     * Score of the service itself, kept apart from orgMarks, which scores the organization.
     */
    @SerializedName("service_marks")
    @Expose
    private float marks;
    @SerializedName("service_desc")
    @Expose
    private String desc;
    @SerializedName("service_risk")
    @Expose
    private int risk;
    @SerializedName("service_allow")
    @Expose
    private String allow;
    @SerializedName("service_disallow")
    @Expose
    private String disallow;
    @SerializedName("service_caution")
    @Expose
    private String caution;
    /**
     * The service_qa key is read into the field named question.
     */
    @SerializedName("service_qa")
    @Expose
    private String question;
    /**
     * beforeUrl and afterUrl come from service_image_before and service_image_after and are kept
     * as plain strings.
     */
    @SerializedName("service_image_before")
    @Expose
    private String beforeUrl;
    @SerializedName("service_image_after")
    @Expose
    private String afterUrl;
    /**
     * Most fields from here through grade describe the offering organization rather than the
     * service; getListOrganization copies all of them except phone.
     */
    @SerializedName("org_id")
    @Expose
    private int orgId;
    @SerializedName("service_sold")
    @Expose
    private int sold;
    @SerializedName("org_address")
    @Expose
    private String address;
    @SerializedName("org_phone")
    @Expose
    private String phone;
    @SerializedName("org_quality")
    @Expose
    private String quality;
    @SerializedName("org_logo")
    @Expose
    private String orgLogo;
    @SerializedName("org_marks")
    @Expose
    private float orgMarks;
    @SerializedName("org_grade")
    @Expose
    private int grade;
    /**
     * service_comments and service_doctors hold counts, read as plain ints.
     */
    @SerializedName("service_comments")
    @Expose
    private int comments;
    @SerializedName("service_doctors")
    @Expose
    private int doctors;
    /**
     * is_collect uses 1 for collected; isCollect checks for exactly that value.
     */
    @SerializedName("is_collect")
    @Expose
    private int collect;
    @SerializedName("service_intro")
    @Expose
    private String serviceIntro;
    @SerializedName("service_subname")
    @Expose
    private String subName;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getRisk() {
        return risk;
    }

    public void setRisk(int risk) {
        this.risk = risk;
    }

    public String getAllow() {
        return allow;
    }

    public void setAllow(String allow) {
        this.allow = allow;
    }

    public String getDisallow() {
        return disallow;
    }

    public void setDisallow(String disallow) {
        this.disallow = disallow;
    }

    public String getCaution() {
        return caution;
    }

    public void setCaution(String caution) {
        this.caution = caution;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getBeforeUrl() {
        return beforeUrl;
    }

    public void setBeforeUrl(String beforeUrl) {
        this.beforeUrl = beforeUrl;
    }

    public String getAfterUrl() {
        return afterUrl;
    }

    public void setAfterUrl(String afterUrl) {
        this.afterUrl = afterUrl;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getOrgLogo() {
        return orgLogo;
    }

    public void setOrgLogo(String orgLogo) {
        this.orgLogo = orgLogo;
    }

    public float getOrgMarks() {
        return orgMarks;
    }

    public void setOrgMarks(float orgMarks) {
        this.orgMarks = orgMarks;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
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

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Only collect == 1 gives true; 0, a missing key that leaves the int default 0, or any other
     * value gives false.
     */
    public boolean isCollect() {
        return collect == 1;
    }

    public String getServiceIntro() {
        return serviceIntro;
    }

    public void setServiceIntro(String serviceIntro) {
        this.serviceIntro = serviceIntro;
    }

    /**
     * Builds a fresh ListOrganization on each call, so edits to the result do not flow back into
     * this Service. The name comes from getOrgName, which is inherited rather than declared here,
     * and phone and the service fields are not set on the new object.
     */
    public ListOrganization getListOrganization() {
        ListOrganization listOrganization = new ListOrganization();
        listOrganization.setId(orgId);
        listOrganization.setName(getOrgName());
        // The organization score goes into the category marks of the result; an org_marks of 4.5,
        // for example, comes out as categoryMarks 4.5.
        listOrganization.setCategoryMarks(orgMarks);
        listOrganization.setAddress(address);
        listOrganization.setGrade(grade);
        listOrganization.setLogoUrl(orgLogo);
        listOrganization.setQuality(quality);
        return listOrganization;
    }
}
