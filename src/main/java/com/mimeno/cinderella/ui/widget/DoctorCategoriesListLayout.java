/*
 * Loads the category list for one doctor, using the list machinery of
 * OrganizationCategoriesListLayout. Each request sends only doctor_id to ORG_CATEGORY_URL and
 * parses a ListResponse of OrgListCategory. Item clicks do nothing, and no empty view is made.
 * notifyMenuSelected only stores the doctor id for the next request.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.response.ListResponse;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;

public class DoctorCategoriesListLayout extends OrganizationCategoriesListLayout {

	/**
	 * Stays 0 until notifyMenuSelected sets it when the public constructor is used.
	 */
	private int doctorId;

	private DoctorCategoriesListLayout(Context context, int doctorId) {
		this(context, null);
		this.doctorId = doctorId;
	}

	public DoctorCategoriesListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected final String sendRequest(ResponseCallback callback, int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The page argument is not sent; the request carries only doctor_id.
		params.put("doctor_id", String.valueOf(doctorId));
		return ApiClient.getInstance().getWithParams(context,
				ApiConstants.ORG_CATEGORY_URL, params,
				new TypeToken<ListResponse<OrgListCategory>>() {
				}.getType(), callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
	}

	@Override
	protected final View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public final void notifyMenuSelected(int doctorId) {
		// Stores the id only; it does not start a request itself.
		this.doctorId = doctorId;
	}

}
