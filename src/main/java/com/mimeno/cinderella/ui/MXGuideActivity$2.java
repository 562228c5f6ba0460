package com.mimeno.cinderella.ui;

import android.view.View;

/**
 * Button on the last guide page; leaves the guide for the main screen.
 */
final class MXGuideActivity$2 implements View.OnClickListener {

	final MXGuideActivity activity;

	MXGuideActivity$2(MXGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.enterMain();
	}
}
