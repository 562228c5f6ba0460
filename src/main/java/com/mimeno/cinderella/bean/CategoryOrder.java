/*
 * Extends Order with the category, doctor and preset-time fields of an order record, each mapped
 * from its own JSON key by Gson. The enabled flag is kept as the raw int received and is also
 * exposed as a boolean through isOrgCategoryEnabled.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryOrder extends Order {

    @Expose
    @SerializedName("org_category_id")
    private int orgCategoryId;

    @Expose
    @SerializedName("category_name")
    private String categoryName;

    @Expose
    @SerializedName("org_category_logo")
    private String categoryLogo;

    @Expose
    @SerializedName("org_category_intro")
    private String orgCategoryIntro;

    /**
     * Raw flag as sent; only the value 1 counts as enabled, so 0, 2 or -1 all read as disabled.
     */
    @Expose
    @SerializedName("org_category_enabled")
    private int orgCategoryEnabled;

    @Expose
    @SerializedName("order_doctor_name")
    private String doctorName;

    /**
     * Kept as the string received; no date parsing happens here.
     */
    @Expose
    @SerializedName("order_preset_time")
    private String presetTime;

    public int getOrgCategoryId() {
        return orgCategoryId;
    }

    public void setOrgCategoryId(int orgCategoryId) {
        this.orgCategoryId = orgCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryLogo() {
        return categoryLogo;
    }

    public void setCategoryLogo(String categoryLogo) {
        this.categoryLogo = categoryLogo;
    }

    public String getOrgCategoryIntro() {
        return orgCategoryIntro;
    }

    public void setOrgCategoryIntro(String orgCategoryIntro) {
        this.orgCategoryIntro = orgCategoryIntro;
    }

    public int getOrgCategoryEnabled() {
        return orgCategoryEnabled;
    }

    public void setOrgCategoryEnabled(int orgCategoryEnabled) {
        this.orgCategoryEnabled = orgCategoryEnabled;
    }

    /**
     * Derives the boolean from the raw int: 1 gives true, and anything else gives false, including
     * the 0 left when the key is missing.
     */
    public boolean isOrgCategoryEnabled() {
        return orgCategoryEnabled == 1;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPresetTime() {
        return presetTime;
    }

    public void setPresetTime(String presetTime) {
        this.presetTime = presetTime;
    }
}
