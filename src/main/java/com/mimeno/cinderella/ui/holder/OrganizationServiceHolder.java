/*
 * Renders a generic list of services as stacked rows, each row a fresh ServiceItemHolder. Every
 * update clears the container and rebuilds it in list order, skipping null entries. Dividers
 * appear only between rows, never above the first one. The label is a separate view, and its click
 * is supplied from outside.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListService;

import java.util.List;

/**
 * A "services" label over one ServiceItemHolder row per service. A row opens its service; the
 * label gets its listener from setClickLableListener.
 */
public class OrganizationServiceHolder<T extends List<ListService>> extends Holder<T> {

	/**
	 * Used only to attach the listener given to setClickLableListener.
	 */
	private View mLable;
	private LinearLayout mServiceList;

	public OrganizationServiceHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mLable = mConvertView.findViewById(R.id.label);
		mServiceList = (LinearLayout) mConvertView.findViewById(R.id.service_list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.holder_organization_service;
	}

	@Override
	public void update(T data) {
		if (data == null) {
			return;
		}
		// Rows are rebuilt on every update, so a second update does not add them twice.
		mServiceList.removeAllViews();
		// Null entries leave the flag alone, so [a, null, b] gives a, divider, b, with no divider
		// doubled or left at the start.
		boolean first = true;
		for (ListService service : data) {
			if (service != null) {
				if (!first) {
					addDivider(mServiceList);
				}
				first = false;
				// No row holder is reused: every update creates new ones and discards the old ones
				// together with their views.
				ServiceItemHolder holder = new ServiceItemHolder(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						mContext.getResources().getDimensionPixelSize(R.dimen.service_item_height));
				mServiceList.addView(holder.getView(), params);
				// The row is bound after it has been added to the container, with the height fixed
				// by service_item_height.
				holder.update(service);
			}
		}
	}

	private void addDivider(LinearLayout layout) {
		View view = new View(mContext);
		view.setBackgroundResource(R.color.color_cccccc);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				mContext.getResources().getDimensionPixelSize(R.dimen.divider_width));
		params.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left);
		layout.addView(view, params);
	}

	public void setClickLableListener(View.OnClickListener listener) {
		mLable.setOnClickListener(listener);
	}
}
