/*
 * Shows one screen whose ListView, listview_service_all, is filled in onCreate by a TehuiAdapter
 * built with this activity, after the layout is inflated.
 */
package com.mimeno.cinderella.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.adapter.TehuiAdapter;

public class MXServiceActivity extends MXBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_service);
		setupServiceList();
	}
	
	private void setupServiceList() {
		ListView list = (ListView) findViewById(R.id.listview_service_all);
		list.setAdapter(new TehuiAdapter(this));
	}
}
