package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A city. Two areas are equal when their ids are equal, so a stored city matches the same city in
 * a freshly loaded list.
 */
public class MXArea {
    @Expose
    @SerializedName("area_id")
    private String id;
    @Expose
    @SerializedName("area_name")
    private String name;
    /**
     * Set only for the client-side "nationwide" entry; not part of the area JSON.
     */
    private String parentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * An area without an id or a name cannot be used as a city.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(id) || TextUtils.isEmpty(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MXArea)) {
            return false;
        }
        return TextUtils.equals(id, ((MXArea) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * The name, as shown by ArrayAdapter rows and the menu title.
     */
    @Override
    public String toString() {
        return name;
    }
}
