/*
 * Closes the order adapter's shared confirmation dialog when the delete prompt is declined,
 * leaving the order in the list.
 */
package com.mimeno.cinderella.adapter;

import android.view.View;

final class DeleteDismissListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;

	DeleteDismissListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.dialog.dismiss();
	}
}
