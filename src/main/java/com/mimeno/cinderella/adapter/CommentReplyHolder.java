/*
 * Holds the avatar, nickname, time and content views that CommentReplyAdapter looks up for each
 * reply row.
 */
package com.mimeno.cinderella.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CommentReplyHolder {
    public ImageView headImage;
    public TextView nicknameView;
    public TextView timeView;
    public TextView contentView;
}
