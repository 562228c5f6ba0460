/*
 * Gson model for a location response, pairing the current area under the location key with the
 * list of all areas under the all key, both as MXArea.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Location {
    @Expose
    @SerializedName("location")
    private MXArea location;

    @Expose
    @SerializedName("all")
    private List<MXArea> areaList;

    public MXArea getLocation() {
        return location;
    }

    public void setLocation(MXArea location) {
        this.location = location;
    }

    public List<MXArea> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<MXArea> areaList) {
        this.areaList = areaList;
    }
}
