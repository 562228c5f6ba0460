/*
 * Connects the pull-to-refresh library to app code. The library calls checkCanDoRefresh to ask
 * whether a pull may start, and this handler defers to the library's default content check. When a
 * refresh actually begins, the library calls onRefreshBegin, which forwards to the stored
 * RefreshCallback. The frame and adapter are kept as final fields from construction.
 */
package com.mimeno.cinderella.util;

import android.view.View;
import android.widget.BaseAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * Forwards refresh events to the callback; listener must be non-null, since onRefreshBegin() calls it directly.
 */
final class PtrRefreshHandler implements in.srain.cube.views.ptr.PtrHandler {

	final RefreshCallback listener;
	final PtrClassicFrameLayout ptrFrame;
	final BaseAdapter adapter;

	PtrRefreshHandler(RefreshCallback listener, PtrClassicFrameLayout ptrFrame, BaseAdapter adapter) {
		this.listener = listener;
		this.ptrFrame = ptrFrame;
		this.adapter = adapter;
	}

	@Override
	public final boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View view, View header) {
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, header);
	}

	@Override
	public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		listener.onRefresh();
	}

}
