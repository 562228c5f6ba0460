/*
 * Pages a fixed list of prebuilt Views for a ViewPager: instantiateItem attaches the View at a
 * position and returns that View as the page key, isViewFromObject matches keys by reference, and
 * destroyItem detaches the View again, so pages are never inflated or recycled here.
 */
package com.mimeno.cinderella.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class GuidePagerAdapter extends PagerAdapter {
	private List<View> pages = null;
	final MXGuideActivity guideActivity;

	public GuidePagerAdapter(MXGuideActivity guideActivity, List pages) {
		this.guideActivity = guideActivity;
		this.pages = pages;
	}

	@Override
	public final int getCount() {
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		container.addView(pages.get(position));

		return pages.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}
}
