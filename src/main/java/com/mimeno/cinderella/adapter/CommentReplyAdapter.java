/*
 * Shows a list of MXReply entries, each with avatar, nickname, time and text, plus a quoted line
 * when the entry answers another reply. A reply button appears on entries not written by the
 * signed-in user and passes the tapped reply to the ReplyClickListener given at construction. The
 * signed-in user is read once in the constructor, so a later sign-in or sign-out only shows after
 * a new adapter is made. A null list behaves as empty.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXReply;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.List;

public final class CommentReplyAdapter extends BaseAdapter {
    
    ReplyClickListener listener;
    private User currentUser;
    private Context context;
    private List<MXReply> replies;

    public CommentReplyAdapter(Context c, List<MXReply> list,ReplyClickListener l) {
        this.context = c;
        this.replies = list;
        this.currentUser = UserManager.getInstance().getUser();
        this.listener = l;
    }

    @Override
    public int getCount() {
        return replies != null ?replies.size():0;

    }

    @Override
    public Object getItem(int i) {
        return replies != null ?replies.get(i):null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Each call inflates a new row and fills a fresh holder, so nothing carries over from
        // convertView.
        View v = LayoutInflater.from(context).inflate(R.layout.item_listview_comment, null);
        CommentReplyHolder holder = new CommentReplyHolder();
        holder.headImage = (ImageView) v.findViewById(R.id.iv_user_head);
        holder.nicknameView = (TextView) v.findViewById(R.id.tv_username);
        holder.timeView = (TextView) v.findViewById(R.id.tv_reply_time);
        holder.contentView = (TextView) v.findViewById(R.id.tv_reply_content);

        final MXReply reply =(MXReply) getItem(i);

        holder.nicknameView.setText(reply.getNickname());
        holder.timeView.setText(reply.comment_reply_format_time);
        holder.contentView.setText(reply.comment_reply_content);
        // The avatar is loaded at 30dp, with the my_head drawable as its fallback.
        ImageUtil.displayWithResIdAndSize(reply.member_avatar, holder.headImage, AppUtils.dpToPx(context, 30.0F), R.drawable.my_head);

        TextView replyTV = (TextView) v.findViewById(R.id.tv_reply);

        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.linearlayout_reply_to);
        if(!reply.isComment()){//回复评论的回复
            linearLayout.setVisibility(View.VISIBLE);
            TextView replyContentToTV = (TextView) v.findViewById(R.id.tv_reply_content_to);
            // The quoted line reads "回复" followed by the target nickname, a colon and the quoted
            // text.
            replyContentToTV.setText("回复"+reply.getNicknameTo()+": "+ reply.getComment_reply_content_to());
        }else{
            linearLayout.setVisibility(View.GONE);
        }

        // With no signed-in user every row gets the button; otherwise the reply's member_id is
        // compared as a string with the user's numeric ID, so "42" matches ID 42.
        if (currentUser == null || !reply.member_id.equals(String.valueOf(currentUser.getId()))) {
            replyTV.setVisibility(View.VISIBLE);
            replyTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a tap does nothing.
                    if(listener!=null){
                        listener.onReplyClick(reply);
                    }
                }
            });
        } else {
            replyTV.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Returns the list the adapter reads from, not a copy.
     */
    public List<MXReply> getReplies() {
        return replies;
    }
}
