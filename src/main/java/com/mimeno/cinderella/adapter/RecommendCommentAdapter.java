/*
 * Binds RecommendComment entries to rows built by a CommentHolder created with its second argument
 * set to true. A new row stores its holder in the view tag, and recycled rows reuse that holder
 * and only update it with the item at their position.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.ui.holder.CommentHolder;
import com.mimeno.cinderella.ui.holder.Holder;

import java.util.List;

public final class RecommendCommentAdapter extends BaseListAdapter<RecommendComment> {

    private Context context;

    public RecommendCommentAdapter(Context context, List<RecommendComment> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new CommentHolder(context, true);
            convertView = holder.getView();
            convertView.setTag(holder);
            // Rows span the list's width and wrap their content's height; this is set once, when
            // the row is first made.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        } else {
            holder = (Holder) convertView.getTag();
        }
        RecommendComment comment = getItem(position);
        holder.update(comment);
        return convertView;
    }
}
