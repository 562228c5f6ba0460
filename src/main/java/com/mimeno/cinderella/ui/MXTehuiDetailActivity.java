/*
 * Detail screen that only inflates its layout; the private start method puts an MXService under
 * EXTRA_SERVICE, which onCreate does not read.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXService;

/**
 * 管理特惠活动详情的类。
 */
public class MXTehuiDetailActivity extends MXBaseActivity {

	/**
	 * Intent key under which start stores the serializable service.
	 */
	public static final String EXTRA_SERVICE = "service_extra";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_tehui_detail);
	}
	

	// starts the activity to view the info of the given service.
	private static void start(Context context, MXService service) {
		// The context must be non-null, since it both builds the intent and starts the activity.
		Intent intent = new Intent(context, MXTehuiDetailActivity.class);
		intent.putExtra(EXTRA_SERVICE, service);
		context.startActivity(intent);
	}
}
