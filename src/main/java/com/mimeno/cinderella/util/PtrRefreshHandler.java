package com.mimeno.cinderella.util;

import android.view.View;
import android.widget.BaseAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.b_2;

/**
 * Forwards refresh events to the callback; listener must be non-null, since a() calls it directly.
 */
final class PtrRefreshHandler implements in.srain.cube.views.ptr.d {

	final RefreshCallback listener;
	final PtrClassicFrameLayout ptrFrame;
	final BaseAdapter adapter;

	PtrRefreshHandler(RefreshCallback listener, PtrClassicFrameLayout ptrFrame, BaseAdapter adapter) {
		this.listener = listener;
		this.ptrFrame = ptrFrame;
		this.adapter = adapter;
	}

	@Override
	public final boolean a(View view) {
		return b_2.b(view);
	}

	@Override
	public final void a() {
		listener.onRefresh();
	}

}
