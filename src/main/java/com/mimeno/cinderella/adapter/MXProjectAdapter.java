/*
 * Lists system categories, inflating one of two row layouts chosen by the level given at
 * construction and writing each category's name into the left name field. Rows are not recycled:
 * getView inflates a fresh view on every call and ignores convertView.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.SystemCategory;

import java.util.List;

public final class MXProjectAdapter extends BaseAdapter {

	private Context context = null;
	private List<SystemCategory> categories = null;
	private CategoryLevel level = null;

	public MXProjectAdapter(Context context, List<SystemCategory> categories,
			CategoryLevel level) {
		this.context = context;
		this.categories = categories;
		this.level = level;
	}

	@Override
	public final int getCount() {
		// A null category list gives an empty list view instead of failing.
		return categories != null ? categories.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return categories != null ? categories.get(position) : null;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SystemCategory category = (SystemCategory) getItem(position);
		View view = null;

		// ONE uses the plain select-project row and TWO uses its variant. Both layouts need a
		// tv_category_name_left view, since the name is always written through it.
		switch (level) {
		case ONE:
			view = LayoutInflater.from(context).inflate(
					R.layout.item_listview_select_project, null);
			break;

		case TWO:
			view = LayoutInflater.from(context).inflate(
					R.layout.item_listview_select_project_two, null);
			break;

		default:
			break;
		}

		TextView categoryName = (TextView) view
				.findViewById(R.id.tv_category_name_left);

		if (level == CategoryLevel.TWO) {
			view.findViewById(R.id.tv_select_project_two_separator);
		}

		categoryName.setText(category.getName());

		return view;
	}

	private List getCategories() {
		return categories;
	}

	/**
	 * The depth of the categories being shown, which decides the row layout getView inflates.
	 */
	public enum CategoryLevel {
		ONE, TWO
	}

}
