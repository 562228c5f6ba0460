/*
 * Backs an expandable list of categories. Each OrgListCategory is a group row with logo and name,
 * and its OrgCategory children are selectable rows with dividers between them. Categories start
 * empty and are appended through addCategories. Group and child IDs are computed from positions in
 * the flattened list. hasStableIds reports false, so IDs shift as categories are added.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.OrgCategory;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.ui.widget.DoctorSelectItemLayout;
import com.mimeno.cinderella.ui.widget.SelectCategoryGroupLayout;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public final class OrgCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OrgListCategory> categories = new ArrayList<>();

    public OrgCategoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose child list is null counts as having no children.
        List<OrgCategory> childs = categories.get(groupPosition).getChilds();
        return childs == null ? 0 : childs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects a child position below getChildrenCount for that group.
        return categories.get(groupPosition).getChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Walks all earlier groups, counting each as one group row plus its children: with groups
        // of 2 and 3 children, group 0 gets 0, group 1 gets 3 and group 2 gets 7.
        int pos = 0;
        for (int i = 0; i < groupPosition; i++) {
            int childrensCount = getChildrenCount(i);
            pos += childrensCount + 1;
        }
        return pos;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        long groupId = getGroupId(groupPosition);
        // Offsets the child from its group's ID by two plus its position; the first child of the
        // group with ID 3 gets 5.
        return groupId + childPosition + 2;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = new SelectCategoryGroupLayout(context);
            holder = new GroupViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
            // Group rows are fixed at 52dp tall; the params are set once when the row is made and
            // kept when it is recycled.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtils.dp2px(context, 52.0F)));
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        OrgListCategory category = (OrgListCategory) getGroup(groupPosition);
        // The logo is loaded faded at 20dp.
        ImageUtil.displayFaded(category.getLogo(), holder.iconView, WindowUtils.dp2px(context, 20.0F));
        holder.nameView.setText(category.getName());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        DoctorSelectItemLayout layout;
        if (convertView == null) {
            layout = new DoctorSelectItemLayout(context);
        } else {
            layout = (DoctorSelectItemLayout) convertView;
        }
        OrgCategory child = (OrgCategory) getChild(groupPosition, childPosition);
        layout.checkedText.setText(child.getName());
        // The list flags the last child of each group, so dividers only separate children within a
        // group.
        layout.divider.setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return layout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child taps reach the list's child click listener.
        return true;
    }

    /**
     * Appends without notifying the list; call notifyDataSetChanged afterwards so the new groups
     * appear.
     */
    public void addCategories(List<OrgListCategory> list) {
        categories.addAll(list);
    }
}
