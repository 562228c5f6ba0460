/*
 * Comment model filled by hand from a loosely typed map rather than by Gson. fromMap turns ids,
 * counts and price into strings by concatenation, reads text fields by cast, parses four marks
 * through AppUtils and derives is_likes from an integer. The reply count stays a string, and
 * addCommentReplys parses it, adds to it and writes it back. getcommentAvgMark parses the average
 * mark the same forgiving way and falls back to 0.
 */
package com.mimeno.cinderella.bean;

import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 评论
 */
public class MXComment extends MXObject implements Serializable{
    public String service_id;
    public String service_name;
    public String organization_id;
    public String organization_name;
    public String comment_id;
    public String comment_content;
    public ArrayList<String> comment_attachment;
    public String comment_likes;
    public String comment_avg_mark;
    public String comment_time;
    public String comment_format_time;
    public String comment_member_id;
    public String comment_member_nickname;
    public String comment_replys;
    public String member_avatar;
    public String project_name;
    public String comment_price;
    public boolean is_likes;
    public float comment_effect_mark;
    public float comment_preoperative_service_mark;
    public float comment_postoperative_service_mark;
    public float comment_environment_mark;
    public String  thumb_before;
    public String  thumb_after;

    /**
     * Example: "4.5" gives 4.5f, while "abc" or the text "null" that fromMap stores for a missing
     * key gives 0.
     */
    public float getcommentAvgMark(){
        float score = 0;
        try{
            score = Float.parseFloat(comment_avg_mark);
        }catch (NumberFormatException ne){
            // ignore
        }
        return score;
    }

    public static MXComment fromMap(Map map){
        MXComment comment=new MXComment();
        // Concatenating with "" never yields null: a missing key becomes the text "null", and a
        // number such as 12 becomes "12".
        comment.service_id=""+map.get("service_id");
        // A plain cast leaves a missing key null but throws ClassCastException if the value is not
        // a String.
        comment.service_name=(String) map.get("service_name");
        comment.organization_id=""+map.get("organization_id");
        comment.organization_name=(String) map.get("organization_name");
        comment.comment_id=""+map.get("comment_id");
        comment.comment_content=(String) map.get("comment_content");
        // A missing or non-list attachment value leaves comment_attachment null; otherwise the
        // map's own list object is assigned.
        if (map.get("comment_attachment") instanceof ArrayList){
            comment.comment_attachment= (ArrayList<String>) map.get("comment_attachment");
        }else {
            comment.comment_attachment=null;
        }
        comment.comment_likes=""+map.get("comment_likes");
        comment.comment_avg_mark=""+map.get("comment_avg_mark");
        comment.comment_time=""+map.get("comment_time");
        comment.comment_format_time=(String)map.get("comment_format_time");
        comment.comment_member_id=""+map.get("comment_member_id");
        // The nickname is read from the member_nickname key, not from comment_member_nickname.
        comment.comment_member_nickname=(String) map.get("member_nickname");
        comment.member_avatar=(String) map.get("member_avatar");
        comment.comment_price=""+map.get("comment_price");
        comment.comment_replys=""+map.get("comment_replys");
        comment.project_name=(String) map.get("project_name");
        comment.comment_effect_mark = AppUtils.parseFloatOrZero((String) map.get("comment_effect_mark"));
        comment.comment_preoperative_service_mark = AppUtils.parseFloatOrZero((String) map.get("comment_preoperative_service_mark"));
        comment.comment_postoperative_service_mark = AppUtils.parseFloatOrZero((String) map.get("comment_postoperative_service_mark"));
        comment.comment_environment_mark = AppUtils.parseFloatOrZero((String) map.get("comment_environment_mark"));
        // String.valueOf turns a missing key into the text "null", not a null reference.
        comment.thumb_before=String.valueOf(map.get("thumb_before"));
        comment.thumb_after=String.valueOf(map.get("thumb_after"));
        // is_likes stays false when the key is absent; otherwise any nonzero integer, such as 1,
        // means liked.
        if(map.get("is_likes")!=null) {
            LogUtil.info("isPraise_log", "" + map.get("is_likes"));
            comment.is_likes = (int) map.get("is_likes") != 0;
        }
        return comment;
    }

    public void addCommentReply(){
        addCommentReplys(1);
    }

    /**
     * Example: comment_replys "3" with count 2 becomes "5"; non-numeric text such as "null" counts
     * as 0, so with count 2 it becomes "2".
     */
    public void addCommentReplys(int count){
        int commentReply=0;
        try{
            commentReply=Integer.parseInt(comment_replys);
        }catch (NumberFormatException ne){
            // ignore
        }
        comment_replys=String.valueOf(commentReply+count);
    }

}
