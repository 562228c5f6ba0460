package com.mimeno.cinderella.ui;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dot row in step with the pager. Each newly selected page selects its own dot. The
 * scroll callbacks need nothing.
 */
final class MXHospitalEnvironmentActivity$2 implements ViewPager.OnPageChangeListener {

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        activity.onPayResult(position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    final MXHospitalEnvironmentActivity activity;

    MXHospitalEnvironmentActivity$2(MXHospitalEnvironmentActivity activity) {
        this.activity = activity;
    }
}
