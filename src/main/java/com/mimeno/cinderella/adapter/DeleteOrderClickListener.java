/*
 * Positive button of the delete-order dialog: it signals the request start through the adapter and
 * asks MXDataProvider to delete the order by its id. The dialog is closed whether or not an order
 * was given.
 */
package com.mimeno.cinderella.adapter;

import android.view.View;

import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.Order;

final class DeleteOrderClickListener implements View.OnClickListener {
	
	final OrderListAdapter adapter;
	final Order order;
	
	DeleteOrderClickListener(OrderListAdapter adapter, Order order) {
		this.adapter = adapter;
		this.order = order;
	}
	
	@Override
	public void onClick(View v) {
		if (order != null) {
			adapter.notifyRequestStart();
			MXDataProvider.deleteOrder(adapter.context, String
					.valueOf(order.getId()), new DeleteOrderCallback(this));
		}
		adapter.dialog.dismiss();
	}
	
}
