/*
 * Message record parsed by Gson; the raw integer flags and the type string are read through
 * boolean queries. isOrderMsg and isSysMsg compare type against fixed constants, so a type
 * matching neither answers false to both. setIsRead lets code mark a message read locally, writing
 * the same 0/1 encoding.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message of the current user. Order messages carry the order id in refer.
 */
public class MXMsg {
    /**
     * Compared case-sensitively with message_type, so "order" in lower case would not match.
     */
    private static final String TYPE_ORDER = "ORDER";
    private static final String TYPE_SYSTEM = "SYSTEM";

    @Expose
    @SerializedName("message_id")
    private String id;
    @Expose
    @SerializedName("message_title")
    private String title;
    @Expose
    @SerializedName("message_content")
    private String content;
    @Expose
    @SerializedName("message_time")
    private String time;
    /**
     * Raw 0/1 flag; read it through isReaded().
     */
    @Expose
    @SerializedName("message_is_read")
    private int isRead;
    @Expose
    @SerializedName("message_type")
    private String type;
    @Expose
    @SerializedName("message_refer")
    private String refer;
    /**
     * Raw 0/1 flag; read it through isOrderEnable().
     */
    @Expose
    @SerializedName("order_enabled")
    private int orderEnabled;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getRefer() {
        return refer;
    }

    public boolean isReaded() {
        return isRead == 1;
    }

    /**
     * Writes back 1 or 0, so isReaded returns the value just set.
     */
    public void setIsRead(boolean read) {
        this.isRead = read ? 1 : 0;
    }

    public boolean isOrderMsg() {
        return TYPE_ORDER.equals(type);
    }

    /**
     * orderEnabled stays 0 when order_enabled is missing, which reads as disabled, unlike
     * BaseOrganization's default of 1.
     */
    public boolean isOrderEnable() {
        return orderEnabled == 1;
    }

    public boolean isSysMsg() {
        return TYPE_SYSTEM.equals(type);
    }
}
