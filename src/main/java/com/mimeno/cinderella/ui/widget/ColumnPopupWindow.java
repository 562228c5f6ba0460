/*
 * Builds a non-focusable PopupWindow whose content is a horizontal LinearLayout of weighted
 * ListView columns, each sending its item clicks back here. Every constructor is private, and the
 * chain ends in the four-argument one, which always uses DEFAULT_COLUMNS columns. createColumns
 * fills container first, and createPopupWindow then wraps it.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

public final class ColumnPopupWindow implements OnItemClickListener{

	private static final int DEFAULT_COLUMNS= 1; // 默认行列
	private static final int DEFAULT_ROWS = 1; // 默认列数

	private Context context;
	private int popupWidth;
	private int popupHeight;

	private PopupWindow popupWindow;
	/**
	 * One slot per column, so columnCount must not exceed this length.
	 */
	private ListView[] columnViews;
	private int[] columnWeights;
	private LinearLayout container;
	private int columnCount;

	private ColumnPopupWindow(Context context) {
		this(context, (byte) 0);
	}

	private ColumnPopupWindow(Context context, byte flags) {
		this(context, -1,-1);
	}

	private ColumnPopupWindow(Context context, int width, int height) {
		this(context, -1, -1, DEFAULT_COLUMNS);
	}

	/**
	 * The second and third arguments become the popup width and height; the shorter constructors
	 * pass -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so the popup fills the screen both
	 * ways.
	 */
	private ColumnPopupWindow(Context context, int itemHeight, int itemResId, int columnCount){
		this.context = context;
		this.popupWidth=itemHeight;
		this.popupHeight=itemResId;
		this.columnCount = DEFAULT_COLUMNS;

		this.columnViews = new ListView[DEFAULT_COLUMNS];
		this.columnWeights = new int[DEFAULT_COLUMNS];
		// With both constants at 1, this gives the single column a weight of 1.
		for (int i = 0; i < DEFAULT_ROWS; i++) {
			columnWeights[i] = DEFAULT_COLUMNS;
		}
		// Must come before createPopupWindow, which hands container to the PopupWindow.
		createColumns();

		createPopupWindow();
	}

	private void rebuildLayout() {
		container = new LinearLayout(context);

		if (columnCount > 0) {
			for (int i = 0; i < columnCount; i++) {
				ListView column = new ListView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.weight = columnWeights[i];
				column.setLayoutParams(params);

				columnViews[i] = column;
				container.addView(column);
				column.setOnItemClickListener(this);
			}
		}

		popupWindow = new PopupWindow(container, popupWidth, popupHeight);
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void createColumns() {
		container = new LinearLayout(context);

		if (columnCount > 0) {
			for (int i = 0; i < columnCount; i++) {
				ListView column = new ListView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// Each column fills the container's height and takes its weight from columnWeights
				// at the same index.
				params.weight = columnWeights[i];
				column.setLayoutParams(params);

				columnViews[i] = column;
				container.addView(column);
				column.setOnItemClickListener(this);
			}
		}
	}

	private void createPopupWindow() {
		popupWindow = new PopupWindow(container, popupWidth, popupHeight);
		// Not focusable, so key input stays with the window underneath; it still takes touches and
		// is told about touches outside it.
		popupWindow.setFocusable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
	}

	private void setColumnWeights(int... weights) {
		if (weights == null || weights.length <= 0) {
			return;
		}

		for (int i = 0; i < weights.length; i++) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
					columnViews[i].getLayoutParams();
			params.weight = weights[i];
			columnViews[i].setLayoutParams(params);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int which = 0;
		// Finds the clicked column by identity; which ends at columnCount when parent matches none
		// of them.
		while (which < columnCount) {
			if (parent == columnViews[which])
				break;
			which++;
		}

		switch (which) {
		case 1:

			break;
		default:
			break;
		}
	}
}
