/*
 * Shows three identical promotion rows, each freshly inflated from item_listview_tehui without
 * reusing convertView. The items carry no data, so getItem returns null.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nornera.cinderella.R;

public final class PromotionListAdapter extends BaseAdapter {
	private Context context;

	public PromotionListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count is fixed, and row content does not depend on position.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(
				R.layout.item_listview_tehui, null);
		return v;
	}

}
