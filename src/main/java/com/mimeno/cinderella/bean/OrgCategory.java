/*
 * Holds one category entry read from JSON by Gson, with its display name, label, id, score and hot
 * flag, and is Serializable so it can be passed whole between components.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrgCategory implements Serializable {
    @SerializedName("category_name")
    @Expose
    private String name;
    @SerializedName("category_label")
    @Expose
    private String label;
    @SerializedName("org_category_id")
    @Expose
    private int orgCategoryId;
    /**
     * Read as a float, so a fractional score such as 4.5 keeps its fraction.
     */
    @SerializedName("org_category_marks")
    @Expose
    private float marks;
    @SerializedName("org_category_hot")
    @Expose
    private int hot;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOrgCategoryId() {
        return orgCategoryId;
    }

    public void setOrgCategoryId(int orgCategoryId) {
        this.orgCategoryId = orgCategoryId;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * Only hot == 1 counts as hot; 0, a missing key that leaves the int default 0, or any other
     * value gives false.
     */
    public boolean isHot() {
        return hot == 1;
    }
}
