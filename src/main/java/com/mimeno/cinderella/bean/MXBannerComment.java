/*
 * Comment banner created by MXBanner.fromMap. parase reads the comment fields and the thumbnail
 * from the same data map, and click opens the remark screen for that comment's id.
 */
package com.mimeno.cinderella.bean;

import android.content.Context;

import com.mimeno.cinderella.ui.MXConsumeRemarkActivity;

import java.util.Map;

/**
 * 评论轮播广告数据模型。
 */
public class MXBannerComment extends MXBanner {

    public MXComment comment;
    public String thumb;

    @Override public String getImageUrl() {return thumb;}

    @Override
    public void click(Context context) {
        MXConsumeRemarkActivity.start(context, comment.comment_id);
    }

    @Override protected MXBanner parase(Map<String, Object> map) {
        comment=MXComment.fromMap(map);
        thumb=String.valueOf(map.get("thumb"));
        return this;
    }

}
