/*
 * Gson-mapped doctor entry for lists, carrying organization, category and display fields plus the
 * categories the organization offers. It is Serializable so it can be passed whole, and enabled
 * keeps the server's integer flag while isEnabled exposes it as a boolean.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListDoctor implements Serializable {
    @Expose
    @SerializedName("doctor_org_id")
    private int orgId;
    /**
     * Defaults to 1, so a doctor whose JSON lacks doctor_enabled counts as enabled: Gson builds
     * the object through the implicit no-arg constructor, which runs this initializer, and keeps
     * the value when the key is missing.
     */
    @Expose
    @SerializedName("doctor_enabled")
    private int enabled = 1;
    @Expose
    @SerializedName("category_id")
    private int categoryId;
    @Expose
    @SerializedName("doctor_id")
    private int id;
    @Expose
    @SerializedName("doctor_name")
    private String name;
    @Expose
    @SerializedName("doctor_avatar")
    private String avatar;
    @Expose
    @SerializedName("doctor_exp_title")
    private String expTitle;
    @Expose
    @SerializedName("doctor_edu_title")
    private String eduTitle;
    /**
     * Unlike the other fields, this key is a Chinese label rather than a snake_case name, and it
     * must match the server's key exactly for the field to be filled.
     */
    @Expose
    @SerializedName("项目名称")
    private String categoryName;
    @Expose
    @SerializedName("org_category")
    private List<CommentCategory> categories;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExpTitle() {
        return expTitle;
    }

    public void setExpTitle(String expTitle) {
        this.expTitle = expTitle;
    }

    public String getEduTitle() {
        return eduTitle;
    }

    public void setEduTitle(String eduTitle) {
        this.eduTitle = eduTitle;
    }

    public List<CommentCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<CommentCategory> categories) {
        this.categories = categories;
    }

    /**
     * Only 1 is enabled; 0 or any other value disables.
     */
    public boolean isEnabled() {
        return 1 == enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
