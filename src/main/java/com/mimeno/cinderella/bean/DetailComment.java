/*
 * Pairs one Comment with its list of MXReply replies, read from the "comment" and "comment_reply"
 * keys; either may be null if its key is absent.
 */
package com.mimeno.cinderella.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailComment {

    @Expose
    @SerializedName("comment")
    private Comment comment;

    @Expose
    @SerializedName("comment_reply")
    private List<MXReply> replyList;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public List<MXReply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<MXReply> replyList) {
        this.replyList = replyList;
    }
}
