/*
 * Callback that CommentReplyAdapter invokes with the reply whose reply button was tapped.
 */
package com.mimeno.cinderella.adapter;

import com.mimeno.cinderella.bean.MXReply;

public interface ReplyClickListener {
    public void onReplyClick(MXReply reply);
}
