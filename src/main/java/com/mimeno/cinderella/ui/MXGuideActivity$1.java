package com.mimeno.cinderella.ui;

import android.support.v4.view.ViewPager;

/**
 * Page changes need no handling; the guide is left through the last page's button or back presses.
 */
final class MXGuideActivity$1 implements ViewPager.OnPageChangeListener {

	final MXGuideActivity activity;

	MXGuideActivity$1(MXGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageSelected(int position) {
	}
}
