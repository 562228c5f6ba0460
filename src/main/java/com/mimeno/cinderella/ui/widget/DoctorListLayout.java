/*
 * A paged doctor list built on MXProjectListLayout. The constructor sets the divider height and
 * adds a blank header view as a top spacer. initAdapter builds a HolderListAdapter that uses
 * DoctorItemHolder rows of a fixed height. sendRequest fetches 20 doctors per page from
 * DOCTOR_URL, filtered by a caller-chosen parameter name and id, and parses a ListResponse of
 * ListDoctor. Tapping a doctor opens MXDoctorDetailActivity for it.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.ui.MXDoctorDetailActivity;
import com.mimeno.cinderella.ui.holder.DoctorItemHolder;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class DoctorListLayout extends MXProjectListLayout {

	private int filterId;
	private String filterKey;

	private HolderListAdapter<ListDoctor> doctorAdapter;

	/**
	 * The filter is assigned only after the two-argument constructor returns. With that
	 * constructor alone, filterKey stays null and filterId stays 0.
	 */
	public DoctorListLayout(Context context, String key, int id) {
		this(context, null);
		this.filterId = id;
		this.filterKey = key;
	}

	public DoctorListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView.setDividerHeight(getResources().getDimensionPixelOffset(
				R.dimen.home_list_divider_height));
		View headerview = new View(this.context);
		// Width -1 is MATCH_PARENT. The height comes from doctor_list_head_height.
		headerview.setLayoutParams(new AbsListView.LayoutParams(-1,
				getResources().getDimensionPixelSize(
						R.dimen.doctor_list_head_height)));
		listView.addHeaderView(headerview);
	}

	private void onRequestFinish() {
		listView.setDividerHeight(getResources().getDimensionPixelOffset(
				R.dimen.home_list_divider_height));
		View headerview = new View(context);
		headerview.setLayoutParams(new AbsListView.LayoutParams(-1,
				getResources().getDimensionPixelSize(
						R.dimen.doctor_list_head_height)));
		listView.addHeaderView(headerview);
	}

	@Override
	protected final void initAdapter() {
		// The last argument is the fixed row height taken from doctor_item_height.
		doctorAdapter = new HolderListAdapter<ListDoctor>(context,
				DoctorItemHolder.class, new ArrayList<ListDoctor>(),
				context.getResources().getDimensionPixelSize(
						R.dimen.doctor_item_height));
		// The base adapter field and doctorAdapter share one adapter, so onItemClick can read typed
		// items.
		adapter = doctorAdapter;
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		// filterKey is the parameter name and filterId its value.
		params.put(filterKey, String.valueOf(filterId));
		// Page size is fixed at 20. page is passed through unchanged.
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(page));
		return ApiClient.getInstance().getWithParams(context,
				ApiConstants.DOCTOR_URL, params,
				new TypeToken<ListResponse<ListDoctor>>() {
				}.getType(), callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The spacer header counts in the list's position; positions outside the adapter's range
		// are ignored.
		position -= listView.getHeaderViewsCount();
		// Example: with one header, a tap at list position 3 reads adapter item 2. A tap on the
		// header becomes -1 and is skipped.
		if ((position >= 0) && (position < doctorAdapter.getCount())) {
			ListDoctor doctor = doctorAdapter.getItem(position);
			// A null item opens nothing.
			if (doctor != null)
				MXDoctorDetailActivity.start(context, doctor);
		}
	}

	private void setFilterId(int id) {
		this.filterId = id;
	}

}
