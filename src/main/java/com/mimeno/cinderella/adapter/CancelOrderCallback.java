/*
 * Handles the server reply to a cancel-order request started by CancelOrderClickListener. On
 * success it marks the order dropped and refreshes the list; otherwise it shows the server
 * message. Both this path and the network-failure path then report completion to the adapter's
 * loading listener.
 */
package com.mimeno.cinderella.adapter;

import android.widget.Toast;

import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.BaseResponse;
import com.nornera.cinderella.R;

final class CancelOrderCallback implements ResponseCallback {
	
	final CancelOrderClickListener parent;
	
	CancelOrderCallback(CancelOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse response = (BaseResponse) result;
		if (response != null && response.isSuccess()) {
			// The status is changed locally so the row shows the cancellation without refetching
			// the list.
			parent.order.setStatus("DROP");
			parent.adapter.notifyDataSetChanged();
			Toast.makeText(parent.adapter.context,
					R.string.cancel_order_success, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(parent.adapter.context, response.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
		
		// Pairs with the onRequestStart sent by the click listener before the request, so start
		// and finish calls stay balanced.
		if (parent.adapter.listener != null) {		
			parent.adapter.listener.onRequestFinish();
		}
	}

	@Override
	public void onFail(int errorCode, String errorMsg) {
		Toast.makeText(parent.adapter.context,
				R.string.network_error_tips, Toast.LENGTH_SHORT).show();
		if (parent.adapter.listener != null) {			
			parent.adapter.listener.onRequestFinish();
		}
	}
	
}
