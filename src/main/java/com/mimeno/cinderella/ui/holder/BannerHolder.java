/*
 * Shows one home banner entry: update takes a Recommend, loads its cover into the image and puts
 * its title under it, while null or any other object leaves the views unchanged.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.util.ImageUtil;

public class BannerHolder extends Holder {

	private Recommend mRecommend;
	private ImageView mImage;
	private TextView mName;
	public BannerHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mImage = (ImageView) mConvertView.findViewById(R.id.image);
		mName = (TextView) mConvertView.findViewById(R.id.name);
	}

	@Override
	public int getLayoutId() {
		return R.layout.item_home_banner;
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof Recommend) {
			mRecommend = (Recommend) o;
			// The banner height dimension, in pixels, is passed as the size argument for loading
			// the cover.
			ImageUtil.display(mRecommend.getCover(), mImage,
					mContext.getResources().getDimensionPixelSize(
							R.dimen.home_banner_image_height));
			mName.setText(mRecommend.getTitle());
		}
	}

}
