/*
 * Handles the server reply to a delete-order request. On success it removes the deleted order's
 * row from the adapter and refreshes; otherwise it shows the server message. Each path, including
 * network failure, ends by reporting completion to the loading listener.
 */
package com.mimeno.cinderella.adapter;

import android.widget.Toast;

import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.bean.OrderItem;
import com.mimeno.cinderella.response.BaseResponse;
import com.nornera.cinderella.R;

final class DeleteOrderCallback implements ResponseCallback {
	
	final DeleteOrderClickListener parent;
	
	DeleteOrderCallback(DeleteOrderClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSuccess(Object result) {
		BaseResponse response = (BaseResponse) result;
		String message;

		if (response.isSuccess()) {
			int index = 0;
			for (OrderItem item : parent.adapter.items) {
				// Rows are matched by reference to the Order held by the click listener, not by
				// id. The break right after removal stops the loop before the modified list is
				// iterated again.
				if (item != null && item.getDataObject() == parent.order) {
					parent.adapter.items.remove(index);
					break;
				}
				index++;
			}
			parent.adapter.notifyDataSetChanged();
			message = parent.adapter.context.getString(R.string.delete_order_success);
		} else {
			message = response.getMessage();
		}
		
		Toast.makeText(parent.adapter.context,
				message, Toast.LENGTH_SHORT)
				.show();
		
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
