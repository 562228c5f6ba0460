/*
 * Lists replies that answer a single parent reply. Every row shows the parent reply's nickname
 * beside that row's quoted text. Each row is inflated fresh, and a null list reads as empty.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXReply;

import java.util.ArrayList;

public final class ReplyToAdapter extends BaseAdapter {

    private Context context;
    private MXReply parentReply;
    private ArrayList<MXReply> replies;

    public ReplyToAdapter(Context c, ArrayList<MXReply> list, MXReply reply) {
        this.context = c;
        this.replies = list;
        this.parentReply = reply;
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
    public View getView(int i, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_listview_reply_to, null);

        TextView replyToTV = (TextView) v.findViewById(R.id.tv_reply_username);
        TextView replyContentTV = (TextView) v.findViewById(R.id.tv_reply_content);

        MXReply reply = (MXReply) getItem(i);
        // parentReply must be non-null once any row is built, and it is the same for every row.
        replyToTV.setText(parentReply.getNickname());
        // The row shows the quoted text field comment_reply_content_to, not the reply's own
        // content.
        replyContentTV.setText(reply.comment_reply_content_to);


        return v;
    }
}
