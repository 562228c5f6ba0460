/*
 * Abstract list row for an Order that joins a shared frame with a content view chosen by the
 * subclass. The frame holds the organization name, status, price and two buttons. The constructor
 * inflates the sub layout into the frame before it looks up the frame's views. update fills the
 * text and sets the buttons from the order's state, and button clicks pass the last bound order to
 * listeners set by the caller.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.Order;

public abstract class OrderHolder extends Holder<Order> implements View.OnClickListener {

	private View mOrgLayout;
	private TextView mOrgName;
	private TextView mStatus;
	private TextView mPrice;
	private Button mLeftBtn;
	private Button mRightBtn;
	private Order mOrder;
	
	private OnBtnClickListener mLeftListener;
	private OnBtnClickListener mRightListener;

	public OrderHolder(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		addSub();
		mOrgLayout = mConvertView.findViewById(R.id.org_layout);
		mOrgName = (TextView) mOrgLayout.findViewById(R.id.org_name);
		mStatus = (TextView) mOrgLayout.findViewById(R.id.tips);
		mStatus.setVisibility(View.VISIBLE);
		mPrice = (TextView) mConvertView.findViewById(R.id.paid);
		mLeftBtn = (Button) mConvertView.findViewById(R.id.btn_left);
		mRightBtn = (Button) mConvertView.findViewById(R.id.btn_right);
		
		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}

	/**
	 * Called from the constructor, before subclass fields are initialized, so implementations
	 * should return a constant resource id.
	 */
	protected abstract int getSubLayoutId();
	
	private void addSub() {
		try {
            // The sub view is inserted as the third child of the root LinearLayout with a fixed
            // order_content_height. If the resource is not found, the exception is dropped and the
            // row shows only the frame.
            View view = LayoutInflater.from(mContext).inflate(getSubLayoutId(), null);
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    				mContext.getResources().getDimensionPixelSize(R.dimen.order_content_height));
    		((LinearLayout)mConvertView).addView(view, 2, params);
        } catch (Resources.NotFoundException e) {
        }
	}

	@Override
	public int getLayoutId() {
		return R.layout.order_item_layout;
	}

	@Override
	public void update(Order data) {
		if (data != null) {
			mOrder = data;
			mOrgName.setText(mOrder.getOrgName());
			mPrice.setText(mContext.getString(R.string.price_num, mOrder.getPaid()));
			mStatus.setText(mOrder.getStatusStr(mContext));
			updateBtn(mOrder);
		}
	}
	
	/**
	 * The checks run in order and the first match wins, so an order for which several hold gets
	 * the buttons of the earliest one. The left button is hidden for refund, refund-failed and
	 * paid orders. If no check matches, both buttons keep the text and visibility of whatever
	 * order this row showed before.
	 */
	private void updateBtn(Order order) {
		if (order.isNotPaid()) {
			mLeftBtn.setText(R.string.cancel_order);
			mRightBtn.setText(R.string.pay_order);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if (order.isSuccess()) {
			if (order.isComment()) {
				mRightBtn.setText(R.string.buy_again);
			} else {
				mRightBtn.setText(R.string.go_comment);
			}
			mLeftBtn.setText(R.string.delete_order);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if (order.isRefunded()) {
			mRightBtn.setText(R.string.buy_again);
			mLeftBtn.setText(R.string.delete_order);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if (order.isRefund()) {
			mRightBtn.setText(R.string.look_order);
			mLeftBtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if (order.isRefund_FAILED()) {
			mRightBtn.setText(R.string.look_order);
			mLeftBtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if (order.isPaid()) {
			mRightBtn.setText(R.string.look_order);
			mLeftBtn.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.VISIBLE);
		} else if(order.isDrop()) {
			mRightBtn.setText(R.string.buy_again);
			mLeftBtn.setText(R.string.delete_order);
			mLeftBtn.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks before the first update with a non-null order are ignored.
		if(mOrder == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_right:
			if(mRightListener != null) {
				mRightListener.onClick(mOrder);
			}
			break;
		case R.id.btn_left:
			if(mLeftListener != null) {
				mLeftListener.onClick(mOrder);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置左边按钮的回调
	 */
	public void setOnLeftBtnClickListener(OnBtnClickListener listener) {
		this.mLeftListener = listener;
	}

	/**
	 * 设置右边按钮的回调
	 */
	public void setOnRightBtnClickListener(OnBtnClickListener listener) {
		this.mRightListener = listener;
	}

	/**
	 * 按钮点击回调监听
	 */
	public interface OnBtnClickListener {
		public void onClick(Order data);
	}
}
