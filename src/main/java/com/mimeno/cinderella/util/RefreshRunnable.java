/*
 * Runnable posted by AppUtils.setupPtrRefreshWithDelay; when run, it calls autoRefresh on its
 * stored frame.
 */
package com.mimeno.cinderella.util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

final class RefreshRunnable implements Runnable {

	final PtrClassicFrameLayout ptrFrame;

	RefreshRunnable( PtrClassicFrameLayout ptrFrame ) {
		this.ptrFrame = ptrFrame;
	}

	@Override
	public final void run() {
		ptrFrame.autoRefresh();
	}

}
