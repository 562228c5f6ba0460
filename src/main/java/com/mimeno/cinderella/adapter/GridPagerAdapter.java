/*
 * Pages prebuilt GridViews in a ViewPager, adding the grid at each position to the container and
 * using the grid itself as the page key. The count given to the constructor must not exceed the
 * list size, or instantiateItem indexes past the list.
 */
package com.mimeno.cinderella.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

public final class GridPagerAdapter extends PagerAdapter {

	private int count;
	private ArrayList<GridView> pages;

	public GridPagerAdapter(int count, ArrayList<GridView> pages) {
		this.count = count;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// A plain identity check is enough because instantiateItem returns the view itself as the
		// key.
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView page = pages.get(position);
		container.addView(page);

		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

}
