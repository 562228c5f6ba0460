/*
 * Deals list screen on MXListBaseActivity; it supplies its layout and sets the header's search
 * category to TEHUI, menuType to 0 and a plain title.
 */
package com.mimeno.cinderella.ui;

import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.manager.LocationListener;

/**
 * 特惠活动显示界面类。
 */
public class MXTehuiActivity extends MXListBaseActivity 
	implements LocationListener {

	@Override
	protected final int getLayoutResId() {
		return R.layout.layout_activity_tehui;
	}

	/**
	 * Uses headerView from the base class, so the base must create it before calling this.
	 */
	@Override
	protected final void setupViews() {		
		headerView.setCategory(MXSearchActivity.Catagory.TEHUI);
		
		menuType = 0;
		TextView titleTV = (TextView) headerView.findViewById(R.id.title);
		titleTV.setText(R.string.tehui_title);
		// Clearing the compound drawables removes any icons around the title text.
		titleTV.setCompoundDrawables(null, null, null, null);
	}
}
