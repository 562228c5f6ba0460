/*
 * Binds a list of RecommendComment objects to rows built by CommentHolder, reusing each row's
 * holder through the view tag. getView adds a divider view to a row when needed and hides it at
 * the last position, so comments are separated but the list ends without one. The adapter keeps
 * the caller's list itself, and getItems hands back that same list, so changes made through it
 * show once the adapter is told the data changed.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.ui.holder.CommentHolder;

import java.util.List;

public final class CommentListAdapter2 extends BaseAdapter {

    private Context context;
    private List<RecommendComment> items;

    public CommentListAdapter2(Context context, List<RecommendComment> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the ID, so IDs follow list order rather than the comment.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder;
        // The position must lie within items, since the item is looked up directly by index.
        RecommendComment comment = (RecommendComment) getItem(position);
        if (convertView == null) {
            CommentHolder commentHolder = new CommentHolder(context);
            holder = commentHolder;
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        // A row gets its divider the first time it is bound above the last position. Visibility is
        // reset on every bind because a recycled row can move between the last and other positions.
        View divider = convertView.findViewById(R.id.view_divider);
        if (divider == null && position < items.size()-1) {
            addDivider((ViewGroup) convertView);
            divider = convertView.findViewById(R.id.view_divider);
        }
        if (position == items.size()-1) {
            if(divider != null)
                divider.setVisibility(View.GONE);
        }else{
            if(divider != null)
                divider.setVisibility(View.VISIBLE);
        }

        holder.update(comment);
        return convertView;
    }

    /**
     * Appends the divider as the last child of the row, using LinearLayout params with parent
     * width and the height of the divider dimension resource; its ID lets later binds find it
     * instead of adding another.
     */
    private void addDivider(ViewGroup viewGroup) {
        View divider = new View(context);
        divider.setId(R.id.view_divider);
        divider.setBackgroundResource(R.color.color_f8f8f8);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelOffset(R.dimen.organization_divider_height));
        viewGroup.addView(divider, layoutParams);
    }

    public List<RecommendComment> getItems() {
        return items;
    }
}
