/*
 * Serves a prebuilt list of page Views to a ViewPager, adding each View to the container when its
 * position is instantiated and removing it when that position is destroyed.
 */
package com.mimeno.cinderella.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

final class HospitalEnvironmentPagerAdapter extends PagerAdapter {
    private ArrayList<View> pages = null;
    final MXHospitalEnvironmentActivity hospitalActivity;

    public HospitalEnvironmentPagerAdapter(
    		MXHospitalEnvironmentActivity pGuideActivity, ArrayList pages) {
        hospitalActivity = pGuideActivity;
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
        View pagerView = pages.get(position);
        container.addView(pagerView);

        // The View itself is returned as the page key, which is why isViewFromObject can compare
        // by reference.
        return pagerView;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position rather than through the key object; both are the same View as long
        // as the list keeps its order.
        container.removeView(pages.get(position));
    }
}
