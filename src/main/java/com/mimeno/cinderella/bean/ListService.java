/*
 * Service list entry deserialized by Gson, with prices, logo, owning organization name and a list
 * of categories. categoryStr, which has no Expose annotation, caches the category names joined
 * into one display string. The instance getCategoryListStr builds it on first use through the
 * static helper, and later calls return the cached text. The cache is rebuilt only while it is
 * empty, so replacing categoryList after a call keeps the old text.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ListService implements Serializable {
    @Expose
    @SerializedName("service_id")
    private int id;
    @Expose
    @SerializedName("service_name")
    private String name;
    @Expose
    @SerializedName("service_logo")
    private String logo;
    @Expose
    @SerializedName("service_mx_price")
    private int mxPrice;
    @Expose
    @SerializedName("service_original_price")
    private int originalPrice;

    @Expose
    @SerializedName("org_category")
    private List<CommentCategory> categoryList;
    /**
     * Defaults to 1 so a service whose JSON lacks service_enabled reads as enabled; isEnabled
     * treats only 1 as true.
     */
    @Expose
    @SerializedName("service_enabled")
    private int enabled = 1;

    @Expose
    @SerializedName("org_name")
    private String orgName;

    private String categoryStr;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getMxPrice() {
        return mxPrice;
    }

    public void setMxPrice(int mxPrice) {
        this.mxPrice = mxPrice;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public List<CommentCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CommentCategory> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Joins the non-null categories' names with three spaces between them; for example, names A, B
     * and C give "A   B   C". A null element adds nothing but still counts down i. A null or empty
     * list gives the empty string.
     */
    public static String getCategoryListStr(List<CommentCategory> categoryList) {
        if (categoryList != null && !categoryList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            // remaining elements after the current one; no separator after the last
            int i = categoryList.size() - 1;
            for (CommentCategory cc : categoryList) {
                if (cc != null) {
                    sb.append(cc.getName());
                    if (i > 0) {
                        sb.append("   ");
                    }
                }
                i--;
            }
            return sb.toString();
        }
        return "";
    }

    public String getCategoryListStr() {
        // The empty-list check comes before the cache, so an emptied list returns "" even when
        // categoryStr still holds older text.
        if (categoryList == null || categoryList.isEmpty()) {
            return "";
        }
        // TextUtils.isEmpty treats null and "" alike, so a result of "" (for example, from a list
        // holding only null elements) is never cached and is rebuilt on each call.
        if (TextUtils.isEmpty(categoryStr)) {
            categoryStr = getCategoryListStr(categoryList);
        }
        return categoryStr;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCategoryStr() {
        return categoryStr;
    }

    public void setCategoryStr(String categoryStr) {
        this.categoryStr = categoryStr;
    }

    public boolean isEnabled() {
        return 1 == enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }
}
