/*
 * Lays out up to two categories side by side in one row, taken from a list where index 0 fills the
 * left cell and index 1 the right. update shows each one's name and label and colours the name by
 * its hot flag. It keeps the list so onClick can open the detail screen for the tapped cell's
 * category id. setDivider lets the owning list show or hide the row's divider.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.ListCatgory;
import com.mimeno.cinderella.ui.MXCategoryDetailActivity;

import java.util.List;

public class CategoryChildHolder extends Holder implements OnClickListener {

	private List<ListCatgory> mTowCategory;
	private LinearLayout mLeftLayout;
	private LinearLayout mRightLayout;
	private TextView mLeftCategoryName;
	private TextView mRightCategoryName;
	private TextView mLeftLable;
	private TextView mRightLable;

	private View mDivider;

	public CategoryChildHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mLeftLayout = (LinearLayout) mConvertView
				.findViewById(R.id.ll_category_left);
		mRightLayout = (LinearLayout) mConvertView
				.findViewById(R.id.ll_category_right);
		mLeftCategoryName = (TextView) mConvertView
				.findViewById(R.id.tv_category_name_left);
		mRightCategoryName = (TextView) mConvertView
				.findViewById(R.id.tv_category_name_right);
		mLeftLable = (TextView) mConvertView.findViewById(R.id.tv_label_left);
		mRightLable = (TextView) mConvertView.findViewById(R.id.tv_label_right);
		mDivider = mConvertView.findViewById(R.id.divider);

		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_category_child;
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof List) {
			@SuppressWarnings("unchecked")
			List<ListCatgory> listCatgory = (List<ListCatgory>) o;
			// The list is kept even when it is empty, but the cells are rewritten only for a
			// non-empty list.
			mTowCategory = listCatgory;
			if (!listCatgory.isEmpty()) {
				ListCatgory category = listCatgory.get(0);
				mLeftCategoryName.setText(category.getName());
				mLeftLable.setText(category.getLabel());
				setTextColor(category, mLeftCategoryName);

				if (listCatgory.size() > 1) {
					category = listCatgory.get(1);
					mRightLayout.setVisibility(View.VISIBLE);
					mRightCategoryName.setText(category.getName());
					mRightLable.setText(category.getLabel());
					setTextColor(category, mRightCategoryName);
				} else {
					// INVISIBLE rather than GONE keeps the right cell's space in the row. An
					// invisible view takes no taps, so a one-item row never reaches get(1) in
					// onClick.
					mRightLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_category_left:
			MXCategoryDetailActivity.start(mContext, mTowCategory.get(0)
					.getId());
			break;
		case R.id.ll_category_right:
			MXCategoryDetailActivity.start(mContext, mTowCategory.get(1)
					.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Hot categories get a highlight colour and all others black. Both branches set a colour, so a
	 * colour from an earlier update does not carry over.
	 */
	private void setTextColor(ListCatgory category, TextView mTextView) {
		if (category.isHot()) {
			mTextView.setTextColor(Color.parseColor("#fe63b3"));
		} else {
			mTextView.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * vi is a View visibility constant such as View.GONE; a layout without the divider id is
	 * tolerated.
	 */
	public void setDivider(int vi) {
		if (mDivider != null) {
			mDivider.setVisibility(vi);
		}
	}

}
