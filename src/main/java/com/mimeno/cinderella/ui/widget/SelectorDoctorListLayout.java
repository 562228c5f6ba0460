/*
 * A paged doctor list for a selector screen: it adds a spacer header, hides dividers, allows one
 * checked row and starts a DoctorListAdapter with no items. Each request copies the filter
 * parameters given to the constructor, adds page size 20 and the page number, and asks ApiClient
 * to parse the reply as a list of ListDoctor. It supplies no empty view and ignores item clicks.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.DoctorListAdapter;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专家筛选列表布局。
 *
 */
public class SelectorDoctorListLayout extends MXProjectListLayout {

	/**
	 * Filter parameters copied into every request; null when the layout is built from XML.
	 */
	private HashMap<String, String> params;

	public SelectorDoctorListLayout(Context context, HashMap<String, String> params) {
		super(context);
		this.params = params;
	}

	public SelectorDoctorListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final void initAdapter() {
		// A blank header the height of the list divider gives the first row top spacing; because
		// it is a header, list positions are shifted by one.
		View placeHolder = new View(context);
		ListView.LayoutParams param = new ListView.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.home_list_divider_height));
		placeHolder.setLayoutParams(param);
		listView.addHeaderView(placeHolder);
		listView.setDividerHeight(0);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		adapter = new DoctorListAdapter(context, new ArrayList<ListDoctor>());
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int pageNo) {
		// A fresh map on each call keeps paging fields out of the constructor's map; with null
		// filters only paging is sent.
		HashMap<String, String> params = new HashMap<>();
		if (this.params != null) {
			params.putAll(this.params);
		}
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(pageNo));
		return ApiClient.getInstance().getWithParams(context, ApiConstants.DOCTOR_URL, params, new TypeToken<ListResponse<ListDoctor>>() {}.getType(), callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
