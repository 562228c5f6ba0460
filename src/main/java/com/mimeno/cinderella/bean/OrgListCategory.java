/*
 * Adds the category_childs list of OrgCategory entries to OrgBaseCategory; the list stays null
 * when the JSON lacks that key.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrgListCategory extends OrgBaseCategory {
    @SerializedName("category_childs")
    @Expose
    private List<OrgCategory> childs;

    public List<OrgCategory> getChilds() {
        return childs;
    }

    public void setChilds(List<OrgCategory> childs) {
        this.childs = childs;
    }
}
