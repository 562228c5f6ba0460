/*
 * Specialises MXDoctorListLayout for collected doctors by supplying a holder-based adapter, an
 * empty-state view and the request for one page of collections.
 */
package com.mimeno.cinderella.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.HolderListAdapter;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.ui.holder.DoctorItemHolder;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class DoctorCollectionLayout extends MXDoctorListLayout
{

	public DoctorCollectionLayout(Context context)
    {
	    super(context);
    }

	@Override
	protected void initAdapter()
	{
		// Starts with an empty list and a fixed row height read from the doctor_item_height
		// dimension.
		adapter = new HolderListAdapter<>(context, 
				DoctorItemHolder.class, new ArrayList(), 
				context.getResources().getDimensionPixelSize(R.dimen.doctor_item_height));
	}
	
	@Override
	protected View createEmptyView(LayoutInflater inflater)
	{
		return inflater.inflate(R.layout.my_attention_empty_layout, null);
	}
	
	@Override
	protected String sendRequest(ResponseCallback callback, int page)
	{
		// Asks for 20 items per page; for page 3 the params are num=20 and page=3, and the string
		// returned by requestDoctorCollections is passed back unchanged.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("num", String.valueOf(20));
		params.put("page", String.valueOf(page));
		return MXDataProvider.requestDoctorCollections(context, params, callback);
	}

}
