/*
 * Specialises MXHospitalListLayout for collected hospitals by supplying an
 * OrganizationRankAdapter, an empty-state view and the request for one page of collections.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.OrganizationRankAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class HospitalCollectionLayout extends MXHospitalListLayout
{

	public HospitalCollectionLayout(Context context)
    {
	    super(context);
    }

	@Override
	protected void initAdapter()
	{
		adapter = new OrganizationRankAdapter(context, new ArrayList());
	}
	
	@Override
	protected View createEmptyView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.my_attention_empty_layout, null);
	}
	
	@Override
	protected String sendRequest(ResponseCallback callback, int page)
	{
		// Sends num=20 and the page number as strings, so page 2 gives num=20 and page=2; the
		// string from requestHospitalCollections is returned unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(page));
		return MXDataProvider.requestHospitalCollections(context, params, callback);
	}

}
