/*
 * Pages through a list of picture URLs in a ViewPager, with a text indicator giving the current
 * page out of the total. init wires the adapter to empty lists so the pager is valid before any
 * data arrives. update builds one cropped ImageView per URL and hands both lists to the adapter.
 * Page changes refresh the indicator, and a tap on a page opens the environment screen at that
 * index with the full URL list.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.BannerPagerAdapter2;
import com.mimeno.cinderella.adapter.OnItemClickListener;
import com.mimeno.cinderella.ui.MXHospitalEnvironmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerPicturesHolder extends Holder implements OnPageChangeListener,
		OnItemClickListener {

	private ViewPager mViewPager;
	private List<ImageView> mImageViews;
	private List<String> mUrls;

	private BannerPagerAdapter2 mAdapter;
	private TextView mIndictor;

	public BannerPicturesHolder(Context context) {
		super(context);
		init();
	}

	private void init() {
		mViewPager = (ViewPager) mConvertView.findViewById(R.id.viewPage);
		mIndictor = (TextView) mConvertView.findViewById(R.id.indictor);
		mAdapter = new BannerPagerAdapter2(mContext);

		mUrls = new ArrayList<String>();
		mImageViews = new ArrayList<ImageView>();

		mAdapter.setData(mImageViews, mUrls);
		mAdapter.setOnItemClickListener(this);
		mViewPager.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();

		mViewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.banner_pictures_layout;
	}

	@Override
	public void update(Object o) {
		if (o != null && o instanceof List) {
			@SuppressWarnings("unchecked")
			List<String> placePictures = (List<String>) o;
			// An empty list is ignored, so the previous pictures and indicator stay as they were.
			if (!placePictures.isEmpty()) {
				mUrls = placePictures;
				int size = mUrls.size();
				for (int i = 0; i < size; i++) {
					ImageView image = new ImageView(mContext);
					image.setScaleType(ScaleType.CENTER_CROP);
					mImageViews.add(image);
				}
				mAdapter.setData(mImageViews, mUrls);
				mAdapter.notifyDataSetChanged();
				// The indicator counts from 1, so three URLs first show page 1 of 3.
				updateIndictor(1, size);
			}
		}
	}

	private void updateIndictor(int cuttent, int total) {
		mIndictor.setText(mContext.getString(R.string.pictures_indictor,
				cuttent, total));
	}

	@Override
	public void onItemClick(int position) {
		// The cast needs mUrls to be an ArrayList: either the list made in init or the list last
		// passed to update.
		MXHospitalEnvironmentActivity.start(mContext, position, (ArrayList<String>) mUrls);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so the second page shows as 2.
		updateIndictor(position + 1, mUrls.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
