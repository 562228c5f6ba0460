/*
 * Reuses ArrayAdapter's row building for the platform single-choice layout and only adjusts each
 * returned row afterwards.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Single-choice rows showing item.toString(), indented from the left by leftMargin pixels.
 */
public final class OrderRuleAdapter<T> extends ArrayAdapter<T> {

	private int leftMargin;

	public OrderRuleAdapter(Context context, List<T> items, int leftMargin) {
		super(context, android.R.layout.simple_list_item_single_choice, android.R.id.text1, items);
		this.leftMargin = leftMargin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Padding is set, not added, so a recycled row gets the same left inset again; the other
		// three sides are read back unchanged.
		view.setPadding(leftMargin, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		return view;
	}
}
