/*
 * The adapter creates a single instance and gives it to every row holder, so the clicked Order
 * arrives as the argument. The prompt it opens is kept in the adapter's dialog field.
 */
package com.mimeno.cinderella.adapter;

import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.ui.holder.OrderHolder.OnBtnClickListener;

/**
 * {@link OnBtnClickListener}的左按钮被按时的监听。
 * 根据订单是否未支付，弹出取消或删除订单的提示框。
 *
 */
final class LeftButtonListener implements OnBtnClickListener {
	
	final OrderListAdapter adapter;

	/**
	 * 为指定的{@link OrderListAdapter}构造一个新的单击事件监听器。
	 * @param adapter 指定的{@link OrderListAdapter}的实例
	 */
	LeftButtonListener(OrderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(Order order) {
		adapter.showCancelOrDeleteDialog(order);
	}
}
