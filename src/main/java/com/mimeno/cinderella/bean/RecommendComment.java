/*
 * Read-only comment summary filled by Gson from the comment_*, member_* and org_category keys; it
 * has no setters and no logic beyond returning each field.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Comment as shown in lists. Unlike Comment, the id is a string and the before and after images
 * are single URLs, not lists.
 */
public class RecommendComment {
    @Expose
    @SerializedName("comment_id")
    private String id;
    @Expose
    @SerializedName("comment_operation_time")
    private String commentTime;
    /**
     * Categories tied to the comment; null when org_category is absent, so callers need a null
     * check before iterating.
     */
    @Expose
    @SerializedName("org_category")
    private List<CommentCategory> list;
    /**
     * Read as a float, so fractional marks such as 4.5 keep their fraction.
     */
    @Expose
    @SerializedName("comment_marks")
    private float mark;
    /**
     * Parsing goes by the SerializedName key, so the field's spelling, also used in getImageBefor,
     * has no effect on which JSON value it receives.
     */
    @Expose
    @SerializedName("comment_image_before")
    private String imageBefor;
    @Expose
    @SerializedName("comment_image_after")
    private String imageAfter;
    @Expose
    @SerializedName("comment_content")
    private String content;
    @Expose
    @SerializedName("member_avatar")
    private String avatar;
    @Expose
    @SerializedName("member_nickname")
    private String nickname;
    /**
     * Like replyNum, stays 0 when its key is absent.
     */
    @Expose
    @SerializedName("comment_likes")
    private int likesNum;
    @Expose
    @SerializedName("comment_replys")
    private int replyNum;

    public String getId() {
        return id;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public List<CommentCategory> getList() {
        return list;
    }

    public float getMark() {
        return mark;
    }

    public String getImageBefor() {
        return imageBefor;
    }

    public String getImageAfter() {
        return imageAfter;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLikesNum() {
        return likesNum;
    }

    public int getReplyNum() {
        return replyNum;
    }
}
