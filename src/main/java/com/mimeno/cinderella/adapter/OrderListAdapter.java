/*
 * Lists orders, choosing each row's type from the OrderItem's type string. Service and category
 * orders get an OrderHolder subclass bound to the Order, and every other type gets an empty View.
 * All holders share one left and one right button listener: the left opens a cancel or delete
 * dialog kept in the dialog field, and the right routes to the pay, detail, project or remark
 * screens. The optional LoadingListener is told when a cancel or delete request starts and,
 * through the callbacks, when it ends.
 */
package com.mimeno.cinderella.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CategoryOrder;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.OrderItem;
import com.mimeno.cinderella.bean.ServiceOrder;
import com.mimeno.cinderella.ui.MXOrderDetailActivity;
import com.mimeno.cinderella.ui.MXPayActivity;
import com.mimeno.cinderella.ui.MXProjectDetailActivity;
import com.mimeno.cinderella.ui.MXRemarkOneActivity;
import com.mimeno.cinderella.ui.MXServiceDetailActivity;
import com.mimeno.cinderella.ui.holder.CategoryOrderHolder;
import com.mimeno.cinderella.ui.holder.OrderHolder;
import com.mimeno.cinderella.ui.holder.OrderHolder.OnBtnClickListener;
import com.mimeno.cinderella.ui.holder.ServiceOrderHolder;
import com.mimeno.cinderella.util.AppUtils;

import java.util.ArrayList;

public final class OrderListAdapter extends BaseListAdapter<OrderItem> {

	/**
	 * View type codes returned by getItemViewType must stay in the range 0 to viewTypeCount - 1,
	 * as the list requires.
	 */
	private static final int typeNormal = 0;
	private static final int typeService = 1;
	private static final int typeCategory = 2;

	public static final int viewTypeCount = 3;

	private LayoutInflater inflater;
	Context context;
	Dialog dialog; // 取消或删除订单的提示框

	private OnBtnClickListener leftListener;
	private OnBtnClickListener rightListener;

	/**
	 * This field is optional; every use checks it for null first.
	 */
	LoadingListener listener;

	public OrderListAdapter(Context context, ArrayList<OrderItem> orders) {
		super(orders);
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One listener of each kind is created here and shared by all rows.
		leftListener = new LeftButtonListener(this);
		rightListener = new RightButtonListener(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = null;

		switch (type) {
			case typeService:
			case typeCategory:
				view = createOrReuseView(position, convertView, type);
				break;
			case typeNormal:
			default:
				// Normal orders render as a blank View, and a recycled view of this type is
				// returned unchanged.
				view = (convertView != null ? convertView : new View(context));
				break;
		}

		return view;
	}

	private View createOrReuseView(int position, View convertView, int type) {
		OrderHolder holder;
		View view;

		// The list recycles only views of the same type, so a recycled view carries the holder set
		// below. New holders get the shared button listeners once.
		if (convertView != null) {
	        holder = (OrderHolder) convertView.getTag();
	        view = convertView;
	    } else {
	        if (type == typeService) {
	        	holder = new ServiceOrderHolder(context);
	        } else {
	        	holder = new CategoryOrderHolder(context);
	        }    	
	        view = holder.getView();
	        view.setTag(holder);
	        holder.setOnLeftBtnClickListener(leftListener);
	        holder.setOnRightBtnClickListener(rightListener);
	    }
		
		// Binding runs for both new and recycled rows; the cast expects the item's data object to
		// be an Order.
		Order order = (Order) getItem(position).getDataObject();
    	holder.update(order);
    	
    	return view;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getItemViewType(int position) {
		return transformType(getItem(position).getType());
	}

	/**
	 * "SERVICE" maps to 1 and "ORG_CATEGORY" maps to 2; null or any other string stays typeNormal,
	 * 0.
	 */
	private int transformType(String oldType) {
		int type = typeNormal;
		
		if ("ORG_CATEGORY".equals(oldType)) {
			type = typeCategory;
		} else if ("SERVICE".equals(oldType)) {
			type = typeService;
		}
		
		return type;
	}
	
	private void showCancelDialog(Order order) {
		// Each call replaces the dialog field, so the button listeners dismiss whichever dialog
		// was created last.
		dialog = AppUtils.createYesNoDialog(
				context.getResources().getString(
						R.string.dialog_cancel_order_message), context,
				new CancelOrderClickListener(this, order),
				new CancelDismissListener(this));
	}

	private void showDeleteDialog(Order order) {
		dialog = AppUtils.createYesNoDialog(
				context.getResources().getString(
						R.string.dialog_delete_order_message), context,
				new DeleteOrderClickListener(this, order),
				new DeleteDismissListener(this));
	}

	void showCancelOrDeleteDialog(Order order) {
		if (order.isNotPaid()) {
			showCancelDialog(order);
		} else {
			showDeleteDialog(order);
		}
	}

	/**
	 * Matches rows by reference and stops at the first match, so only one row is removed and
	 * iteration ends right after the change.
	 */
	private void removeOrderItem(Order order) {
		int index = 0;
		for (OrderItem item : items) {
			if (item != null && item.getDataObject() == order) {
				items.remove(index);
				break;
			}
			index++;
		}
	}

	void payOrder(Order order) {
		MXPayActivity.start(context, String.valueOf(order.getId()), order.getDeposit());
	}

	void openProjectDetail(Order order) {
		// Any Order that is not a ServiceOrder is cast to CategoryOrder. Its id and enabled flag
		// are handed to the detail screen.
		if (order instanceof ServiceOrder) {
			MXServiceDetailActivity.startIfEnabled(context, String.valueOf(((ServiceOrder) order).getServiceId()),
					((ServiceOrder) order).isServiceEnabled());
		} else {
			MXProjectDetailActivity.startIfEnabled(context, ((CategoryOrder) order).getOrgCategoryId(),
					((CategoryOrder) order).isOrgCategoryEnabled());
		}
	}

	final void openOrderDetail(Order order) {
		MXOrderDetailActivity.launchByOrderId(context, String.valueOf(order.getId()));
	}
	
	void openRemark(Order order) {
		// The adapter's context must be an Activity, or this cast throws.
		MXRemarkOneActivity.launchForOrder((Activity) context, order);
	}

	/**
	 * 根据订单列表中的位置得到订单，并打开订单详单。
	 * @param position 订单在列表中的位置
	 */
	public void openOrderAt(int position) {
		// Out-of-range positions, such as -1 or getCount(), are ignored instead of throwing.
		if (position >= 0 && position < getCount()) {
			openOrderDetail(getItem(position).getOrder());
		}
	}
	
	public void setListener(LoadingListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Called by the cancel and delete click listeners before they send their request.
	 */
	void notifyRequestStart() {
		if (listener != null) {
			listener.onRequestStart();
		}
	}
	
	private void notifyRequestFinish() {
		if (listener != null) {
			listener.onRequestFinish();
		}
	}

}
