package com.mimeno.cinderella.ui;

/**
 * Ends the 3-second window in which a second back press exits.
 */
final class MXGuideActivity$3 implements Runnable {

	final MXGuideActivity activity;

	MXGuideActivity$3(MXGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.exitPending = false;
	}
}
