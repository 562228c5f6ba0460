/*
 * Lays out a list of Recommend items as a grid of icon boxes, four per row, inside a TableLayout
 * built in code rather than inflated. Box views and table rows are kept in mViews and mRows across
 * updates. New ones are made only when the list is longer than the number of boxes already built.
 * Each update detaches every row and box, then re-adds the rows it needs and binds box i to item
 * i.
 */
package com.mimeno.cinderella.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Recommend;
import com.mimeno.cinderella.ui.widget.RecommendIconBox;
import com.mimeno.cinderella.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class IconBoxHolder extends Holder {
	/**
	 * 一行最多放4个item
	 */
	private static final int MAX_SIZE_PER_LINE = 4;
	
	private List<Recommend> mDatas = new ArrayList<Recommend>();
	private List<RecommendIconBox> mViews = new ArrayList<RecommendIconBox>();
	private List<TableRow> mRows = new ArrayList<TableRow>();
	
	private TableLayout mLayout;
	/**
	 * item宽度
	 */
	private int mBoxWidth;

	public IconBoxHolder(Context context) {
		super(context);
		mLayout = new TableLayout(mContext);
		// Each box gets a quarter of the screen width; the context must be an Activity because it
		// is cast here.
		mBoxWidth = WindowUtils.getScreenWidth((Activity)mContext) / MAX_SIZE_PER_LINE;
		mLayout.setBackgroundResource(R.color.white);
	}

	@Override
	public int getLayoutId() {
		return 0;
	}

	@Override
	public void update(Object data) {
		if (data == null || !(data instanceof List<?>)) {
			return;
		}
		List<Recommend> datas = (List<Recommend>) data;
		if (!datas.isEmpty()) {
			mDatas = datas;
			
			// 计算新增数据的个数
			int newEnties = mDatas.size() - mViews.size();
			
			if (newEnties > 0) {
				for (int i = 0; i < newEnties; i++) {
					RecommendIconBox box = new RecommendIconBox(mContext);
					mViews.add(box);
				}
				
				int rows = newEnties % MAX_SIZE_PER_LINE == 0 ? newEnties / MAX_SIZE_PER_LINE
						: newEnties / MAX_SIZE_PER_LINE + 1;
				for (int i = 0; i < rows; i++) {
					TableRow row = new TableRow(mContext);
					mRows.add(row);
				}
			}
			// A view can have only one parent, so rows are taken off the table and boxes off their
			// rows before being added again below.
			mLayout.removeAllViews();
			for(TableRow row : mRows) {
				if(row != null) {
					row.removeAllViews();
				}
			}
			
			int size = mDatas.size();
			
			// For 10 items the remainder is 2, so rowCount is 3: rows 0 and 1 hold four boxes
			// (indices 0 to 7) and the last row holds two (indices 8 and 9).
			int leftItemCountPerRow = size % MAX_SIZE_PER_LINE;
			int rowCount;
			if (leftItemCountPerRow == 0) {
				rowCount = size / MAX_SIZE_PER_LINE;
			} else {
				rowCount = size / MAX_SIZE_PER_LINE + 1;
			}
			int maxRow = rowCount - 1;
			for (int i = 0; i < rowCount; i++) {
				TableRow row = mRows.get(i);
				mLayout.addView(row);
				int itemCount = leftItemCountPerRow != 0
						&& i >= (rowCount - 1) ? leftItemCountPerRow : MAX_SIZE_PER_LINE;
				
				for (int j = 0; j < itemCount; j++) {
					int index = i * MAX_SIZE_PER_LINE + j;
					RecommendIconBox box = mViews.get(index);
					box.bind(mDatas.get(index));
					View view = box.getItemView();
					TableRow.LayoutParams params = view.getLayoutParams() == null ?
							// 设置宽度为屏幕宽度的1/4
							new TableRow.LayoutParams(mBoxWidth,
									TableRow.LayoutParams.WRAP_CONTENT) :
									(TableRow.LayoutParams) view.getLayoutParams();
					int space = mContext.getResources().getDimensionPixelSize(R.dimen.home_icon_box_name_margin);
					int padding;
					padding = space / 2;
					// The first row gets the margin_left dimension as top padding and the last row
					// gets the full name margin at the bottom. Inner edges get half of that margin
					// on each side.
					int paddingTop = i == 0 ? mContext.getResources().getDimensionPixelOffset(R.dimen.margin_left): padding;
					view.setPadding(0, paddingTop, 0, i >= maxRow ? space : padding);
					row.addView(box.getItemView(), params);
				}
			}
		}
	}
	
	@Override
	public View getView() {
		return mLayout;
	}

}
