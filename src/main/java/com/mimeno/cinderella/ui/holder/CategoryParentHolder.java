/*
 * Shows one top-level category as an icon and a name, and opens that category's detail screen when
 * the row is tapped. update stores the ListCatgory and fills the views, while any other object
 * leaves them as they were.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListCatgory;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.ui.MXCategoryDetailActivity;

public class CategoryParentHolder extends Holder implements OnClickListener {

	private TextView tvCategoryName;
	private ImageView ivIcon;
	private ListCatgory mCategory;
	
	public CategoryParentHolder(Context context) {
		super(context);
		init();
	}

	private void init() {

		tvCategoryName = (TextView) mConvertView.findViewById(R.id.tv_category_name_left);
		ivIcon = (ImageView) mConvertView.findViewById(R.id.iv_icon);
		// The whole row is the click target, not just the name or the icon.
		mConvertView.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_category_parent;
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof ListCatgory) {
			mCategory = (ListCatgory) o;
			tvCategoryName.setText(mCategory.getName());
			ImageUtil.display(mCategory.getLogo(), ivIcon, AppUtils.dpToPx(mContext, 0));
		}
	}

	@Override
	public void onClick(View v) {
		// Taps before the first successful update do nothing, because no category is stored yet.
		if(mCategory != null) {
			MXCategoryDetailActivity.start(mContext, mCategory.getId());
		}
	}

}
