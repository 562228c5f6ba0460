/*
 * Event model mapped by Gson, with each Expose field named the same as its JSON key.
 * MXBannerEvents prefers thumb over events_thumb for the image and opens events_url on click.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 专题 数据模型。
 */
public class MXEvent extends MXObject {
    @Expose
    @SerializedName("events_id")
    public String events_id;
    @Expose
    @SerializedName("events_type")
    public String events_type;
    @Expose
    @SerializedName("events_name")
    public String events_name;
    /**专题图片地址*/
    @Expose
    @SerializedName("events_thumb")
    public String events_thumb;
    @Expose
    @SerializedName("thumb")
    public String thumb;
    /**专题页面地址*/
    @Expose
    @SerializedName("events_url")
    public String events_url;
}
