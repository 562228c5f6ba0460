/*
 * Shows a list of orders filtered by status, with a row of five tabs that chooses the status.
 * Three parallel arrays tie each tab position to its title, to the status key handed to the list
 * and to the view id of its radio button; selectedIndex is the position shared by all three. A
 * single MXOrderListLayout is built in onCreate and reused: a tab change only swaps its status key
 * and reloads it. Callbacks from the two manager singletons, and a successful comment edit, reload
 * the list for the current status.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.manager.RefreshListener;
import com.mimeno.cinderella.manager.RefreshManager;
import com.mimeno.cinderella.manager.StatusListener;
import com.mimeno.cinderella.manager.StatusManager;
import com.mimeno.cinderella.ui.widget.MXOrderListLayout;

public class MXMyOrderActivity extends MXBaseActivity implements RadioGroup.OnCheckedChangeListener, StatusListener, RefreshListener {

	private static final String PARAMS_INDEX_KEY = "PARAMS_INDEX";

	private static final int[] ORDER_TITLES = new int[] { R.string.order_all, R.string.not_paid, R.string.not_spending,
			R.string.to_review, R.string.refund };
	/**
	 * The empty key at position 0 belongs to the all-orders tab; keys, titles and ids are matched
	 * by position, so the three arrays must keep the same length and order.
	 */
	private static final String[] ORDER_STATUS_KEYS = new String[] { "", "NOT_PAID", "PAID", "NOT_COMMENT", "REFUND" };
	/**
	 * These are used as the radio buttons' view ids, so onCheckedChanged can map a checked id back
	 * to its position; for example id 3 is position 2, key PAID.
	 */
	private static final int[] ORDER_STATUS_IDS = new int[] { 1, 2, 3, 4, 5 };

	private FrameLayout dataLayout;
	// index into ORDER_STATUS_KEYS and ORDER_STATUS_IDS
	private int selectedIndex;

	private RadioGroup radioGroup;

	private MXOrderListLayout orderListLayout;

	public static void start(Context context) {
		start(context, 0);
	}

	/**
	 * selectedItem is stored unchecked and later indexes the status arrays, so it must be from 0
	 * to 4; a null context does nothing.
	 */
	public static void start(Context context, int selectedItem) {
		if (context != null) {
			Intent intent = new Intent(context, MXMyOrderActivity.class);
			intent.putExtra(PARAMS_INDEX_KEY, selectedItem);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_myorder);
		// init order's status
		selectedIndex = getIntent().getIntExtra(PARAMS_INDEX_KEY, 0);
		// The radio group is checked before its listener is set, so the initial tab fires no
		// onCheckedChanged. dataLayout must be found before showOrderList adds the list to it.
		initTitle();
		initRadioGroup();
		dataLayout = (FrameLayout) findViewById(R.id.data_layout);
		showOrderList(selectedIndex);
		refreshOrderList();
		StatusManager.getInstance().addListener(this);
		RefreshManager.getInstance().addListener(this);
	}

	private void initTitle() {
		bindFinishOnClick(R.id.back_icon);
		setViewText(R.id.title, getString(R.string.order_myorder));
	}

	private void initRadioGroup() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		for (int i = 0; i < ORDER_TITLES.length; i++) {
			radioGroup.addView(createRadioButton(i));
		}
		// Each button carries weight 1 against a sum equal to the tab count, so the five tabs
		// share the width equally.
		radioGroup.setWeightSum(ORDER_TITLES.length);
		radioGroup.check(ORDER_STATUS_IDS[selectedIndex]);
		radioGroup.setOnCheckedChangeListener(this);
	}

	/**
	 * 创建指定状态的订单列表并加入数据区域
	 */
	private void showOrderList(int status_index) {
		// This builds the only list the screen uses; later status changes go through
		// refreshOrderList on this same instance.
		orderListLayout = new MXOrderListLayout(this);
		orderListLayout.setOrderStatus(ORDER_STATUS_KEYS[status_index]);
		orderListLayout.refresh();
		FrameLayout.LayoutParams orderLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		dataLayout.addView(orderListLayout, orderLayoutParams);
	}

	private RadioButton createRadioButton(int index) {
		RadioButton radioButton = new RadioButton(this);
		radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		radioButton.setTextColor(getResources().getColorStateList(R.color.normal_red_selector));
		radioButton.setGravity(Gravity.CENTER);
		radioButton.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.MATCH_PARENT, 1.0F));
		radioButton.setBackgroundResource(R.drawable.item_bg_line_selector);
		// An empty drawable replaces the radio circle, so only the text color and the selector
		// background show which tab is checked.
		radioButton.setButtonDrawable(new BitmapDrawable());
		radioButton.setText(ORDER_TITLES[index]);
		radioButton.setId(ORDER_STATUS_IDS[index]);
		return radioButton;
	}

	private void refreshOrderList() {
		orderListLayout.setVisibility(View.VISIBLE);
		// Tab changes load through here with loadData(true), whereas the manager callbacks and
		// onActivityResult call loadData(false) with the status already set.
		orderListLayout.setOrderStatus(ORDER_STATUS_KEYS[selectedIndex]);
		orderListLayout.loadData(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Linear search: index stops at the matching position, or reaches the array length when no
		// id matches, and that case is ignored below.
		int index = 0;
		for (int id : ORDER_STATUS_IDS) {
			if (id == checkedId) {
				break;
			}
			index += 1;
		}
		if (index < ORDER_STATUS_IDS.length) {
			selectedIndex = index;
			refreshOrderList();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The list reloads only when the comment editor started with this request code returns OK;
		// other results are dropped.
		if (requestCode == MXRemarkOneActivity.REQUEST_CODE_EDIT_COMMENT && resultCode == RESULT_OK) {
			orderListLayout.loadData(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the two registrations from onCreate so the manager singletons no longer call back
		// into this finished activity.
		StatusManager.getInstance().removeListener(this);
		RefreshManager.getInstance().removeListener(this);
	}

	@Override
	public final void onStatusChanged(String type, boolean statusChanged) {
		// The type argument is not consulted; any reported change reloads the list for the current
		// status.
		if (statusChanged) {
			orderListLayout.loadData(false);
		}
	}

	@Override
	public final void onRefresh() {
		orderListLayout.loadData(false);
	}
}
