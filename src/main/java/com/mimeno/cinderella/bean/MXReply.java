/*
 * Holds one reply to a comment, filled by Gson through the exposed serialized-name fields,
 * together with the reply it answers in the *_to fields. The trimmed getters return text that is
 * never null. getToReplyContent(Context, boolean) builds the quoted line by choosing a string
 * resource from comment_reply_type and inserting either the answered member's nickname or the
 * R.string.me text. The remaining getters and setters read and write the same public fields.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornera.cinderella.R;

public class MXReply {

    /**
     * comment_reply_type is compared only against COMMENT_TYPE, so any other value, null included,
     * is handled as a reply.
     */
    public static final String COMMENT_TYPE = "COMMENT";//回复评论
    public static final String REPLY_TYPE = "REPLY";//回复回复

    @Expose
    @SerializedName("comment_id")
    public String comment_id;//评论ID

    @Expose
    @SerializedName("comment_reply_id")
    public String comment_reply_id;//回复ID

    @Expose
    @SerializedName("member_id")
    public String member_id;//会员ID

    @Expose
    @SerializedName("member_nickname")
    public String member_nickname;//会员昵称

    @Expose
    @SerializedName("member_avatar")
    public String member_avatar;//会员头像

    @Expose
    @SerializedName("comment_reply_time")
    public String comment_reply_time;//回复时间戳

    @Expose
    @SerializedName("comment_reply_format_time")
    public String comment_reply_format_time;//格式化的回复时间

    @Expose
    @SerializedName("comment_reply_content")
    public String comment_reply_content;//回复内容

    /**
     * The *_to fields describe the member and the reply being answered; getNicknameTo and
     * getToReplyContent read them.
     */
    @Expose
    @SerializedName("member_id_to")
    public String member_id_to;//会员ID（被回复者）

    @Expose
    @SerializedName("member_nickname_to")
    public String member_nickname_to;//会员昵称（被回复者）

    @Expose
    @SerializedName("member_avatar_to")
    public String member_avatar_to;//会员头像（被回复者）

    @Expose
    @SerializedName("comment_reply_time_to")
    public String comment_reply_time_to;//回复时间戳（被回复者）

    @Expose
    @SerializedName("comment_reply_format_time_to")
    public String comment_reply_format_time_to;//格式化的回复时间（被回复者）

    @Expose
    @SerializedName("comment_reply_content_to")
    public String comment_reply_content_to;//回复内容（被回复者）

    @Expose
    @SerializedName("comment_reply_type")
    public String comment_reply_type;//COMMENT  回复评论    REPLY 回复回复

    /**
     * Null or empty becomes "", and anything else is trimmed, so "  Amy " gives "Amy" and "   "
     * gives "". getDate, getReplyContent and getToReplyContent() follow the same rule.
     */
    public String getNickname() {
        return TextUtils.isEmpty(member_nickname) ? "" : member_nickname.trim();
    }

    public String getDate() {
        return TextUtils.isEmpty(comment_reply_format_time) ? "" : comment_reply_format_time.trim();
    }

    public String getReplyContent() {
        return TextUtils.isEmpty(comment_reply_content) ? "" : comment_reply_content.trim();
    }

    public String getToReplyContent() {
        return TextUtils.isEmpty(comment_reply_content_to) ? "" : comment_reply_content_to.trim();
    }

    /**
     * Unlike the getters above, this nickname is returned untrimmed; only a null or empty value is
     * replaced by "".
     */
    public String getNicknameTo() {
        return !TextUtils.isEmpty(member_nickname_to) ? member_nickname_to : "";
    }

    public boolean isComment() {
        return COMMENT_TYPE.equals(comment_reply_type);
    }

    /**
     * With a null context no resources can be read, so only the answered content is returned,
     * without a prefix. Otherwise the prefix comes from R.string.reply_sb_comment when isComment()
     * holds and from R.string.reply_sb_reply when it doesn't. It is formatted with the nickname,
     * which becomes R.string.me when isMeComment is true, and the trimmed answered content
     * follows. The result is a plain String, although the return type is CharSequence.
     */
    public CharSequence getToReplyContent(Context context, boolean isMeComment) {
        if (context == null) {
            return getToReplyContent();
        }
        String nickname = getNicknameTo();
        if (isMeComment) {
            nickname = context.getString(R.string.me);
        }
        StringBuilder builder = new StringBuilder();
        builder.append(isComment() ? context.getString(R.string.reply_sb_comment, nickname) : context.getString(R.string.reply_sb_reply, nickname));
        builder.append(getToReplyContent());
        return builder.toString();
    }

    /**
     * Static accessors for the two type constants.
     */
    public static String getCommentType() {
        return COMMENT_TYPE;
    }

    public static String getReplyType() {
        return REPLY_TYPE;
    }

    /**
     * Plain accessors for the public fields; they do none of the null or trim handling of the
     * getters above.
     */
    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_reply_id() {
        return comment_reply_id;
    }

    public void setComment_reply_id(String comment_reply_id) {
        this.comment_reply_id = comment_reply_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getComment_reply_time() {
        return comment_reply_time;
    }

    public void setComment_reply_time(String comment_reply_time) {
        this.comment_reply_time = comment_reply_time;
    }

    public String getComment_reply_format_time() {
        return comment_reply_format_time;
    }

    public void setComment_reply_format_time(String comment_reply_format_time) {
        this.comment_reply_format_time = comment_reply_format_time;
    }

    public String getComment_reply_content() {
        return comment_reply_content;
    }

    public void setComment_reply_content(String comment_reply_content) {
        this.comment_reply_content = comment_reply_content;
    }

    public String getMember_id_to() {
        return member_id_to;
    }

    public void setMember_id_to(String member_id_to) {
        this.member_id_to = member_id_to;
    }

    public String getMember_nickname_to() {
        return member_nickname_to;
    }

    public void setMember_nickname_to(String member_nickname_to) {
        this.member_nickname_to = member_nickname_to;
    }

    public String getMember_avatar_to() {
        return member_avatar_to;
    }

    public void setMember_avatar_to(String member_avatar_to) {
        this.member_avatar_to = member_avatar_to;
    }

    public String getComment_reply_time_to() {
        return comment_reply_time_to;
    }

    public void setComment_reply_time_to(String comment_reply_time_to) {
        this.comment_reply_time_to = comment_reply_time_to;
    }

    public String getComment_reply_format_time_to() {
        return comment_reply_format_time_to;
    }

    public void setComment_reply_format_time_to(String comment_reply_format_time_to) {
        this.comment_reply_format_time_to = comment_reply_format_time_to;
    }

    public String getComment_reply_content_to() {
        return comment_reply_content_to;
    }

    public void setComment_reply_content_to(String comment_reply_content_to) {
        this.comment_reply_content_to = comment_reply_content_to;
    }

    public String getComment_reply_type() {
        return comment_reply_type;
    }

    public void setComment_reply_type(String comment_reply_type) {
        this.comment_reply_type = comment_reply_type;
    }
}
