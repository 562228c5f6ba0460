/*
 * Backs an expandable list where each group is a top-level category and each child row shows up to
 * two of that category's sub-categories side by side. getChildrenCount halves the sub-category
 * count, rounding up. getChild slices out the matching pair as a fresh list, and getChildView
 * hands that pair to a holder, hiding the divider on the group's last row. Row views are recycled
 * through their tag, so the holder made for a convertView is fetched back rather than rebuilt.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.mimeno.cinderella.bean.ListCatgory;
import com.mimeno.cinderella.ui.holder.CategoryChildHolder;
import com.mimeno.cinderella.ui.holder.CategoryParentHolder;

import java.util.ArrayList;
import java.util.List;

public final class CategoryExpandableAdapter extends BaseExpandableListAdapter {

	private Context context = null;
	private List<ListCatgory> categories = null;

	public CategoryExpandableAdapter(Context context, List<ListCatgory> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getGroupCount() {
		// A null category list is allowed and simply yields zero groups.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return categories != null ? categories.get(groupPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ListCatgory group = (ListCatgory) this.getGroup(groupPosition);

		CategoryParentHolder holder = null;

		// The holder is kept as the view's tag so that a recycled view reuses it instead of
		// inflating again.
		if (convertView == null) {
			holder = new CategoryParentHolder(context);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (CategoryParentHolder) convertView.getTag();
		}

		holder.update(group);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ListCatgory group = (ListCatgory) this.getGroup(groupPosition);
		if (group != null) {
			List<ListCatgory> childs = group.getChilds();
			if (childs != null) {
				// This is the ceiling of half the count: 5 sub-categories give 5/2+1 = 3 rows, and
				// 4 give 2.
				return childs.size() % 2 == 0 ? childs.size() / 2 : childs.size() / 2 + 1;
			}
		}

		return 0;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ListCatgory group = (ListCatgory) this.getGroup(groupPosition);
		List<ListCatgory> childs;
		if (group != null && (childs = group.getChilds()) != null) {
			int size = childs.size();
			List<ListCatgory> fragmentTwoChilds = new ArrayList<ListCatgory>();
			// Row childPosition covers indices 2*childPosition and the next one. With 5
			// sub-categories, row 2 reads index 4, index 5 fails the size check, and the list
			// holds one item.
			int whichIndex0 = childPosition * 2;
			int whichIndex1 = whichIndex0 + 1;
			if (whichIndex0 < size) {
				fragmentTwoChilds.add(childs.get(whichIndex0));
			}
			if (whichIndex1 < size) {
				fragmentTwoChilds.add(childs.get(whichIndex1));
			}
			// A new list is built on every call, so it never shares storage with the category's
			// own child list.
			return fragmentTwoChilds;
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The cast matches getChild, which returns either a list of categories or null.
		List<ListCatgory> childs = (List<ListCatgory>) this.getChild(groupPosition, childPosition);
		CategoryChildHolder holder = null;

		if (convertView == null) {
			holder = new CategoryChildHolder(context);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (CategoryChildHolder) convertView.getTag();
		}

		// The holder is filled before the divider is set, because the divider state depends on the
		// row's position and not on its data.
		holder.update(childs);

		// 如果为最后一个Item不展示分割线
		if (childPosition == getChildrenCount(groupPosition) - 1) {
			holder.setDivider(View.GONE);
		} else {
			holder.setDivider(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False tells the list not to match rows by id across data changes, since the ids are only
		// positions.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
