/*
 * A hospital-detail fragment that shows a service list backed by a TehuiAdapter, plus a button
 * that opens the full services screen.
 */
package com.mimeno.cinderella.ui.b;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.TehuiAdapter;
import com.mimeno.cinderella.ui.MXServiceActivity;

/**
 * 医院详情---服务相关
 */
public final class ServiceFragment extends Fragment implements View.OnClickListener {

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so it is not attached to the container passed
		// in.
		View rootView = inflater.inflate(R.layout.layout_fragment_service, null);
		
		ListView listView = (ListView) rootView.findViewById(R.id.listview_hospital_detail_services);
		TehuiAdapter adapter = new TehuiAdapter(getActivity());
		listView.setAdapter(adapter);
		
		View button = rootView.findViewById(R.id.btn_hospital_detail_more_services);
		button.setOnClickListener(this);
		
		return rootView;
	}
	@Override
	public final void onClick(View v) {
		// The more-services button is the only view given this listener, so the view id goes
		// unchecked and MXServiceActivity is always started.
		Intent intent = new Intent(getActivity(), MXServiceActivity.class);
		startActivity(intent);
	}
	
}
