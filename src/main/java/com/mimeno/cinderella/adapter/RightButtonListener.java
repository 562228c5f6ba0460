/*
 * Chooses the right-button action for an order by testing its state in a fixed order, so the first
 * matching test wins.
 */
package com.mimeno.cinderella.adapter;

import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.ui.holder.OrderHolder.OnBtnClickListener;

/**
 * {@link OnBtnClickListener}的右按钮被按时的监听。
 *
 */
final class RightButtonListener implements OnBtnClickListener {
	
	final OrderListAdapter adapter;

	/**
	 * 为指定的{@link OrderListAdapter}构造一个新的单击事件监听器。
	 * @param adapter 指定的{@link OrderListAdapter}的实例
	 */
	RightButtonListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(Order order) {
		// Unpaid orders go to payment. Dropped, refunded, or successful orders with isComment true
		// go to project detail. Paid, refund or refund-failed orders go to order detail, and
		// anything else opens the remark screen.
		if (order.isNotPaid()) {
			adapter.payOrder(order);
		} else if (order.isDrop() || (order.isSuccess() && order.isComment())
				|| order.isRefunded()) {
			adapter.openProjectDetail(order);
		} else if (order.isPaid() || order.isRefund() || order.isRefund_FAILED()) {
			adapter.openOrderDetail(order);
		} else {
			adapter.openRemark(order);
		}
	}
}
