/*
 * Closes the order adapter's shared confirmation dialog when the cancel prompt is declined,
 * leaving the order unchanged.
 */
package com.mimeno.cinderella.adapter;

import android.view.View;

final class CancelDismissListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;

	CancelDismissListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
