/*
 * Positive button of the cancel-order dialog: it signals the request start through the adapter,
 * then asks MXDataProvider to cancel the order by its id.
 */
package com.mimeno.cinderella.adapter;

import android.view.View;

import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Order;

final class CancelOrderClickListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;
	final Order order;
	
	CancelOrderClickListener(OrderListAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {
		// With a null order nothing is sent, but the dialog below is still dismissed.
		if (order != null) {
			adapter.notifyRequestStart();
			MXDataProvider.cancelOrder(adapter.context, String
					.valueOf(order.getId()), new CancelOrderCallback(this));
		}

		adapter.dialog.dismiss();
	}
	
}
