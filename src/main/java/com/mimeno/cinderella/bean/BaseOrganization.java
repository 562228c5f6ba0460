/*
 * Organization data parsed by Gson from the org_* keys, with setters so a record can also be
 * filled in code. Most accessors pass fields straight through. Two methods derive display values:
 * getGradeFormat turns the numeric grade into text through a string resource, and isEnabled
 * reduces the raw flag to a boolean.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornera.cinderella.R;

import java.io.Serializable;

/**
 * Fields shared by the organization list row and the organization detail.
 */
public class BaseOrganization implements Serializable {
    @Expose
    @SerializedName("org_id")
    private int id;
    @Expose
    @SerializedName("org_name")
    private String name;
    @Expose
    @SerializedName("org_address")
    private String address;
    @Expose
    @SerializedName("org_quality")
    private String quality;
    /**
     * Numeric grade; stays 0 when org_grade is missing.
     */
    @Expose
    @SerializedName("org_grade")
    private int grade;
    /**
     * Null when org_logo is absent.
     */
    @Expose
    @SerializedName("org_logo")
    private String logoUrl;
    /**
     * The default is 1, so a response without org_enabled reads as enabled. Only 1 is enabled.
     */
    @Expose
    @SerializedName("org_enabled")
    private int enabled = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * The grade formatted through organization_level.
     */
    public String getGradeFormat(Context context) {
        // grade is the single format argument of organization_level, so a missing grade formats as
        // 0.
        return context.getString(R.string.organization_level, grade);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }
}
