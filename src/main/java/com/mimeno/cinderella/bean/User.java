/*
 * Holds a member profile that Gson fills from JSON, where each field's @SerializedName key maps a
 * server field name onto a Java field and @Expose marks it for Gson when only exposed fields are
 * included. Besides identity and contact data, it carries counters for unread items, uncommented
 * orders and collected organizations, services and doctors. The add* methods change those counters
 * locally without going back to JSON. isMan reads the sex string against FEMALE, and getThumMobile
 * builds a masked copy of the mobile number for display.
 */
package com.mimeno.cinderella.bean;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户bean
 */
public class User implements Serializable {
    /**
     * These are the values the sex field is compared with, but isMan only checks FEMALE, so MALE
     * plays no part in any decision here.
     */
    public static final String MALE = "male";
    public static final String FEMALE = "female";
    @SerializedName("member_id")
    @Expose
    private int id;
    @SerializedName("member_nickname")
    @Expose
    private String nickname;
    @SerializedName("member_avatar")
    @Expose
    private String avatar;
    @SerializedName("member_sex")
    @Expose
    private String sex;
    @SerializedName("member_mobile")
    @Expose
    private String mobile;
    @SerializedName("area_id")
    @Expose
    private int areaId;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("unread_messages")
    @Expose
    private int unreadMessage;
    @SerializedName("unread_replys")
    @Expose
    private int unreadReplyCount;
    @SerializedName("uncomments")
    @Expose
    private int uncommentOrderCount;
    @SerializedName("collect_orgs")
    @Expose
    private int organizationCollects;
    @SerializedName("collect_services")
    @Expose
    private int serviceCollects;
    @SerializedName("collect_doctors")
    @Expose
    private int doctorCollects;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUnreadMessage() {
        return unreadMessage;
    }

    public void setUnreadMessage(int unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public int getUnreadReplyCount() {
        return unreadReplyCount;
    }

    public void setUnreadReplyCount(int unreadReplyCount) {
        this.unreadReplyCount = unreadReplyCount;
    }

    public int getUncommentOrderCount() {
        return uncommentOrderCount;
    }

    public void setUncommentOrderCount(int uncommentOrderCount) {
        this.uncommentOrderCount = uncommentOrderCount;
    }

    public void setOrganizationCollects(int organizationCollects) {
        this.organizationCollects = organizationCollects;
    }

    public void setServiceCollects(int serviceCollects) {
        this.serviceCollects = serviceCollects;
    }

    public int getDoctorCollects() {
        return doctorCollects;
    }

    public void setDoctorCollects(int doctorCollects) {
        this.doctorCollects = doctorCollects;
    }

    /**
     * Returns true for every sex value other than exactly "female", so a null, empty or unexpected
     * value is treated as male.
     */
    public boolean isMan() {
        return (!FEMALE.equals(sex));
    }

    /**
     * Reads the same field as getUnreadMessage, so the two getters always return the same value.
     */
    public int getUnReadMessageCount() {
        return unreadMessage;
    }

    /**
     * Reads the same field as getUnreadReplyCount.
     */
    public int getUnReadReplyCount() {
        return unreadReplyCount;
    }

    /**
     * Reads the same field as getUncommentOrderCount.
     */
    public int getUnCommentOrderCount() {
        return uncommentOrderCount;
    }

    public int getOrganizationCollects() {
        return organizationCollects;
    }

    public int getServiceCollects() {
        return serviceCollects;
    }

    public void addServiceAttention() {
        addServiceAttention(1);
    }

    /**
     * A negative attentionCount subtracts, and the result is clamped at zero; for example, 1 plus
     * -3 gives -2, which is stored as 0.
     */
    public void addServiceAttention(int attentionCount) {
        int attention = 0;
        try {
            attention = serviceCollects;
        } catch (NumberFormatException ignored) {
        }
        attention += attentionCount;
        serviceCollects = (attention >= 0) ? attention : 0;
    }

    public void addHospitalAttention() {
        addHospitalAttention(1);
    }

    /**
     * Unlike the service counter, this has no clamp, so a negative count can push
     * organizationCollects below zero.
     */
    public void addHospitalAttention(int attentionCount) {
        organizationCollects += attentionCount;
    }

    /**
     * There is no clamp here either, and there is no one-argument overload, so callers must always
     * pass the step.
     */
    public void addDoctorAttention(int attentionCount) {
        doctorCollects += attentionCount;
    }

	/*
     * 获取缩略手机号
	 */

    public String getThumMobile() {
        // The first 3 characters and everything from index 7 are kept, with the 4 characters in
        // between masked; for example, "12345678901" becomes "123****8901". A null, empty or
        // shorter-than-11 value is returned unchanged.
        String thumMobile = mobile;
        if (!TextUtils.isEmpty(mobile) && mobile.length() >= 11) {
            thumMobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        return thumMobile;
    }
}
