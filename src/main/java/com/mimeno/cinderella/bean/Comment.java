/*
 * Carries one user comment as Gson maps it from JSON: content, marks, price, counts, three image
 * URL lists, author details and related categories. Integer flags from the server are kept raw and
 * read back as booleans. isLike and allowEdit test for exactly 1, while isTehui treats any nonzero
 * serviceId as true. The class is Serializable, so Java serialization of a Comment also serializes
 * its lists and the CommentCategory elements they hold, which must then be serializable too.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {
    @Expose
    @SerializedName("comment_id")
    private int id;
    /**
     * Kept as the raw string from the server, unparsed.
     */
    @Expose
    @SerializedName("comment_operation_time")
    private String time;
    @Expose
    @SerializedName("comment_price")
    private int price;
    @Expose
    @SerializedName("comment_marks")
    private int marks;
    @Expose
    @SerializedName("comment_content")
    private String content;
    @Expose
    @SerializedName("comment_likes")
    private int likes;
    @Expose
    @SerializedName("comment_replys")
    private int replys;
    /**
     * Three separate URL lists, one per stage; each stays null when its key is absent from the
     * JSON.
     */
    @Expose
    @SerializedName("comment_image_before")
    private List<String> imageBore;
    @Expose
    @SerializedName("comment_image_mid")
    private List<String> imageMid;
    @Expose
    @SerializedName("comment_image_after")
    private List<String> imageAfter;
    @Expose
    @SerializedName("org_name")
    private String orgName;
    @Expose
    @SerializedName("order_id")
    private int orderId;
    @Expose
    @SerializedName("member_nickname")
    private String nickName;
    @Expose
    @SerializedName("member_avatar")
    private String avatar;

    /**
     * Raw int flag read back by isLike(); setIsLikes stores any int, but only 1 reads as liked.
     */
    @Expose
    @SerializedName("is_likes")
    private int isLikes;

    /**
     * Raw int flag read back by allowEdit(); only 1 permits editing, so 0, a missing key or any
     * other value denies it.
     */
    @Expose
    @SerializedName("allow_edit")
    private int allowEdit;

    /**
     * Must arrive as a JSON array; Gson fails to parse the whole comment if the server sends a
     * single object under this key.
     */
    @Expose
    @SerializedName("org_category")
    private List<CommentCategory> orgCategory;

    /**
     * Stays 0 when the key is missing, and isTehui relies on that default.
     */
    @Expose
    @SerializedName("service_id")
    private int serviceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMarks() {
        return marks;
    }

    public void setMarks(int marks) {
        this.marks = marks;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    public List<String> getImageBore() {
        return imageBore;
    }

    public void setImageBore(List<String> imageBore) {
        this.imageBore = imageBore;
    }

    public List<String> getImageMid() {
        return imageMid;
    }

    public void setImageMid(List<String> imageMid) {
        this.imageMid = imageMid;
    }

    public List<String> getImageAfter() {
        return imageAfter;
    }

    public void setImageAfter(List<String> imageAfter) {
        this.imageAfter = imageAfter;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Example: isLikes 1 gives true; 0 or 2 give false.
     */
    public boolean isLike() {
        return isLikes == 1;
    }

    public void setIsLikes(int isLikes) {
        this.isLikes = isLikes;
    }

    public boolean allowEdit() {
        return allowEdit == 1;
    }

    public void setAllowEdit(int allowEdit) {
        this.allowEdit = allowEdit;
    }

    public List<CommentCategory> getOrgCategory() {
        return orgCategory;
    }

    public void setOrgCategory(List<CommentCategory> orgCategory) {
        this.orgCategory = orgCategory;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * True for any nonzero serviceId, negative ones included; serviceId 0, the default when no
     * service_id key arrives, gives false.
     */
    public boolean isTehui() {
        return serviceId != 0;
    }
}
