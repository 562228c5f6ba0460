/*
 * Abstract base for list screens that combine a header, a project list with two menus (category
 * and ordering), and a reaction to location changes. A subclass supplies the layout id and
 * setupViews, and may set menuType for the ordering menu. onCreate registers the activity with the
 * location manager, and onDestroy unregisters it. When a new area arrives that differs from the
 * list's area, the list is reloaded at once if the activity is resumed. Otherwise the reload is
 * deferred to onResume through pendingRefresh.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.manager.LocationListener;
import com.mimeno.cinderella.manager.LocationManager;
import com.mimeno.cinderella.ui.widget.CategoryMenu;
import com.mimeno.cinderella.ui.widget.MXBaseMenu;
import com.mimeno.cinderella.ui.widget.MXHeaderView;
import com.mimeno.cinderella.ui.widget.MXProjectListLayout;
import com.mimeno.cinderella.ui.widget.OrderRuleMenu;
import com.mimeno.cinderella.util.PreferenceUtil;

public abstract class MXListBaseActivity extends MXBaseActivity implements LocationListener {
	protected MXHeaderView headerView;
	protected MXProjectListLayout listLayout;
	protected int menuType;
	private TextView addressTv;
	private MXArea currentArea;
	private boolean pendingRefresh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		headerView = (MXHeaderView) findViewById(R.id.head_layout);
		// setupViews runs after headerView is found but before listLayout is assigned, so
		// listLayout is still null inside it. A menuType set there is what setupMenu uses below.
		setupViews();
		listLayout = (MXProjectListLayout) findViewById(R.id.list_layout);
		// Starts from the city saved in preferences. refreshAddress later overwrites currentArea
		// with areas reported by onLocation.
		currentArea = PreferenceUtil.getCity();
		pendingRefresh = false;
		setupMenu(listLayout, this, menuType);
		listLayout.refresh();
		// Listener registration comes last, so onLocation finds listLayout and addressTv already
		// assigned.
		addressTv = (TextView) headerView.findViewById(R.id.tv_org_address);
		LocationManager.getInstance().addListener(this);
	}

	/**
	 * Builds two menus whose indexes match their titles: index 0 is the category menu with its
	 * initial selection set, and index 1 is the ordering menu for menuType. Both arrays must stay
	 * in the same order.
	 */
	private static void setupMenu(MXProjectListLayout layout, Activity activity, int menuType)
    {
        MXBaseMenu amxbasemenu[] = new MXBaseMenu[2];
        CategoryMenu categorymenu = new CategoryMenu(activity);
        categorymenu.selectCategory(0, -1);
        amxbasemenu[0] = categorymenu;
        OrderRuleMenu orderrulemenu = new OrderRuleMenu(activity, menuType);
        orderrulemenu.initView();
        amxbasemenu[1] = orderrulemenu;
        CharSequence acharsequence[] = new CharSequence[2];
        acharsequence[0] = activity.getString(R.string.product_category);
        acharsequence[1] = activity.getString(R.string.smart_sort);
        layout.setMenus(amxbasemenu, acharsequence, menuType);
    }

	protected abstract int getLayoutResId();

	protected abstract void setupViews();

	@Override
	protected void onResume() {
		super.onResume();
		// pendingRefresh is only set by onLocation with a non-null area, so refreshAddress has an
		// area to show here.
		if (pendingRefresh)
			refreshAddress();
	}

	@Override
	public final void onLocation(MXArea currentArea) {
		// Null areas and areas equal to the list's current one are ignored, so repeated fixes in
		// the same city do not reload the list.
		if (currentArea != null && !currentArea.equals(listLayout.getArea())) {
			this.currentArea = currentArea;
			if (isActivityResumed())
				refreshAddress();
			else
				pendingRefresh = true;
		}
	}

	private void refreshAddress() {
		listLayout.setArea(currentArea);
		listLayout.refresh();
		addressTv.setText(currentArea.getName());
		// Clearing the flag keeps a later onResume from reloading the list again.
		pendingRefresh = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the shared location manager from calling back into a destroyed
		// activity.
		LocationManager.getInstance().removeListener(this);
	}
}
