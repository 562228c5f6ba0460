package com.mimeno.cinderella.bean;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornera.cinderella.R;

import java.util.List;

/**
 * A category of the filter menus, with its child categories. Two categories are equal when their
 * ids are equal.
 */
public class SystemCategory {
    @Expose
    @SerializedName("category_id")
    private int id;
    @Expose
    @SerializedName("category_name")
    private String name;
    /**
     * Null when "category_childs" is absent.
     */
    @Expose
    @SerializedName("category_childs")
    private List<SystemCategory> categoryList;

    /**
     * The client-side "All" entry: id 0, which the list requests send as category_id 0.
     */
    public static SystemCategory createAllCategory(Context context) {
        SystemCategory category = new SystemCategory();
        category.id = 0;
        category.name = context.getString(R.string.product_category);
        return category;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SystemCategory> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<SystemCategory> categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SystemCategory)) {
            return false;
        }
        return id == ((SystemCategory) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * The name, as shown by the menu rows and the menu title.
     */
    @Override
    public String toString() {
        return name;
    }
}
