/*
 * Shows comments in a list, building each row through a comment holder that is cached in the row's
 * tag and refilled from the item at that position. The holder is created with false as its second
 * argument. Any view with the divider id is hidden on every bind.
 */
package com.mimeno.cinderella.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXComment;
import com.mimeno.cinderella.ui.holder.CommentHolder;

import java.util.ArrayList;

public final class CommentAdapter extends BaseListAdapter<MXComment> {

	private static final int DEFAULT_COUNT = 4;

	private Context context = null;
	private LayoutInflater inflater;
	private int selectedIndex = 0;

	public CommentAdapter(Context context, ArrayList data) {
		super(data);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		CommentHolder holder = null;

		if (convertView == null) {
			holder = new CommentHolder(context, false);
			convertView = holder.getView();
			convertView.setTag(holder);
		} else {
			holder = (CommentHolder) convertView.getTag();
		}

		// The divider is looked up on each bind, not only on creation, so a recycled row also ends
		// up with its divider hidden.
		View divider = convertView.findViewById(R.id.divider);
		if (divider != null) {
			divider.setVisibility(View.GONE);
		}
		holder.update(getItem(position));

		return convertView;
	}
}
