/*
 * Extends the order row with a category section. OrderHolder's own update runs first; a
 * CategoryOrder then also gets its category logo, name and intro filled in, while other Order
 * types show only the base part.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CategoryOrder;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.util.ImageUtil;

public class CategoryOrderHolder extends OrderHolder {

	private ImageView mBanner;
	private TextView mCategoryName;
	private TextView mCategogyIntro;
	private CategoryOrder mCategoryOrder;
	public CategoryOrderHolder(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		mBanner = (ImageView) mConvertView.findViewById(R.id.banner);
		mCategoryName = (TextView) mConvertView.findViewById(R.id.category_name);
		mCategogyIntro = (TextView) mConvertView.findViewById(R.id.categogy_intro);
	}

	@Override
	protected int getSubLayoutId() {
		return R.layout.category_info_item_layout;
	}
	
    @Override
	public void update(Order order) {
    	// The base update runs for every order, null included, before the type check.
    	super.update(order);
		if (order != null && order instanceof CategoryOrder) {
			mCategoryOrder = (CategoryOrder) order;
			// The service icon width dimension, in pixels, is passed as the size argument for
			// loading the category logo.
			ImageUtil.display(mCategoryOrder.getCategoryLogo(), mBanner, mContext.getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_width));
			mCategoryName.setText(mCategoryOrder.getCategoryName());
			mCategogyIntro.setText(mCategoryOrder.getOrgCategoryIntro());

		}
	}


}
