/*
 * Runs a checkout screen for one order. It reads the order id and deposit from the launching
 * intent, shows the user's mobile number and the deposit, and offers two pay-way items with the
 * first one checked. Pressing the pay button checks the network, then either reuses a payer kept
 * from an earlier attempt or asks MXDataProvider for pay info. That reply reaches onSuccess, which
 * builds the payer for the checked item. The payer reports through onPayResult, which shows a
 * result popup and tells StatusManager the outcome.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.nornera.cinderella.wxapi.WeChatShareHelper;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXWechatPayInfo;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.StatusManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.pay.AlipayPayment;
import com.mimeno.cinderella.pay.PayCallback;
import com.mimeno.cinderella.pay.WechatPayment;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.MXPayChoiceItem;
import com.mimeno.cinderella.ui.widget.ResultPopup;
import com.mimeno.cinderella.ui.widget.ResultPopupData;
import com.mimeno.cinderella.util.NetworkUtils;
import com.mimeno.cinderella.callback.ResponseCallback;

public class MXPayActivity extends MXBaseActivity implements
		View.OnClickListener, PayCallback, ResponseCallback {

	/**
	 * Extra keys that start writes and initViews reads back.
	 */
	public static final String ORDER_ID_KEY = "PARAMS_ORDER_ID";
	public static final String ORDER_DEPOSIT_KEY = "PARAMS_ORDER_DEPOSIT";

	public static final String ALIPAY_TYPE = "ALIPAY";
	public static final String WECHAT_TYPE = "WECHAT";

	String orderId;
	private int deposit;

	private WechatPayment wechatPayer;
	private AlipayPayment alipayPayer;

	/**
	 * Indexes line up with payTypes: slot 0 is the Alipay item and slot 1 the WeChat item, so an
	 * index from getSelectedIndex picks the pay type.
	 */
	private Checkable[] payItems = new Checkable[2];

	private String[] payTypes = { ALIPAY_TYPE, WECHAT_TYPE };

	ResultPopup resultPopup;
	
	private View loadingView;

	/**
	 * A null context starts nothing.
	 */
	public static void start(Context context, String orderId, int deposit) {
		if (context != null) {
			Intent intent = new Intent(context, MXPayActivity.class);
			intent.putExtra(ORDER_ID_KEY, orderId);
			intent.putExtra(ORDER_DEPOSIT_KEY, deposit);
			context.startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_layout);
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_now_btn:
			startPay();
			break;
		}
	}

	private void initViews() {
		Intent intent = getIntent();
		orderId = intent.getStringExtra(ORDER_ID_KEY);
		// A missing deposit extra reads as 0.
		deposit = intent.getIntExtra(ORDER_DEPOSIT_KEY, 0);

		initTitle();
		initUserInfo();
		initPayItems();

		findViewById(R.id.pay_now_btn).setOnClickListener(this);
		loadingView = findViewById(R.id.loading);
	}

	private void initTitle() {
		bindFinishOnClick(R.id.back_icon);
		setViewText(R.id.title, getString(R.string.pay_way));
	}

	private void initUserInfo() {
		User user = UserManager.getInstance().getUser();
		if (user != null) {
			setViewText(R.id.phone_num, user.getMobile());
		}

		setViewText(R.id.deposit, getString(R.string.price_num, deposit));
	}

	private void initPayItems() {
		MXPayChoiceItem alipayItem = (MXPayChoiceItem) findViewById(R.id.alipay_item);
		alipayItem.setChecked(true);
		alipayItem.setIconResource(R.drawable.icon_alipay);
		alipayItem.setPayWayName(R.string.alipay);
		alipayItem.setPayWayTips(R.string.alipay_tips);
		payItems[0] = alipayItem;

		MXPayChoiceItem wechatItem = (MXPayChoiceItem) findViewById(R.id.wechat_item);
		wechatItem.setChecked(false);
		wechatItem.setIconResource(R.drawable.icon_wechat);
		wechatItem.setPayWayName(R.string.wechat_pay);
		wechatItem.setPayWayTips(R.string.wechat_pay_tips);
		payItems[1] = wechatItem;
	}

	final void startPay() {
		
		if(!NetworkUtils.isNetworkAvailable(this)) {
			Toast.makeText(this, R.string.network_error_tips, Toast.LENGTH_SHORT).show();
			return;
		}
		
		// getSelectedIndex returns payItems.length (2) when no item is checked, and this check
		// turns that case into doing nothing.
		int selectedIndex = getSelectedIndex();
		if (selectedIndex < payTypes.length) {
			String payType = payTypes[selectedIndex];

			// WeChat is refused when its app is absent, before any cached payer or network request
			// is used.
			if (TextUtils.equals(payType, WECHAT_TYPE)
					&& !new WeChatShareHelper(this).isWXAppInstalled()) {
				Toast.makeText(this, R.string.no_install_wechat,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.equals(payType, ALIPAY_TYPE)
					&& alipayPayer != null) {
				alipayPayer.pay();
			} else if (TextUtils.equals(payType, WECHAT_TYPE)
					&& wechatPayer != null) {
				wechatPayer.pay();
			} else {
				// No cached payer exists for the chosen type, so pay info is fetched. The reply
				// lands in onSuccess or onFail, and both hide the loading view shown next.
				MXDataProvider.getPayInfo(this, this.orderId, payType, this);
				loadingView.setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean isPayTypeAvailable(String payType) {
		if (TextUtils.equals(payType, WECHAT_TYPE)) {
			return new WeChatShareHelper(this).isWXAppInstalled();
		} else {
			return true;
		}
	}

	/**
	 * Counts the unchecked items before the first checked one. For example, Alipay unchecked and
	 * WeChat checked gives 1, and nothing checked gives 2.
	 */
	private int getSelectedIndex() {
		int selectedIndex = 0;
		for (Checkable item : payItems) {
			if (item.isChecked()) {
				break;
			}
			selectedIndex++;
		}
		return selectedIndex;
	}

	private void showSuccessPopup() {
		ResultPopupData data = new ResultPopupData();
		data.iconRes = R.drawable.pic_success;
		data.titleRes = R.string.pay_success;
		data.messageRes = R.string.pay_success_tips;
		data.sureTextRes = R.string.ok;
		data.cancelTextRes = 0;
		data.sureListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultPopup.dismiss();
				MXOrderDetailActivity.launchByOrderId(MXPayActivity.this,
						orderId);
			}
		};
		// The dismiss listener is attached after show, so the OK button both opens the order
		// detail and, through the dismiss, finishes this activity.
		showResultPopup(data);
		resultPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				finish();
			}
		});
	}

	private void showFailurePopup() {
		ResultPopupData data = new ResultPopupData();
		data.iconRes = R.drawable.pic_failure;
		data.titleRes = R.string.pay_fail;
		data.messageRes = R.string.pay_fail_tips;
		data.sureTextRes = R.string.pay_again;
		data.cancelTextRes = R.string.cancel;
		data.sureListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultPopup.dismiss();
				startPay();
			}
		};
		data.cancelListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultPopup.dismiss();
			}
		};
		showResultPopup(data);

		// Releasing and clearing the payer for the checked type makes the next startPay, such as
		// one from the pay-again button, request fresh pay info instead of reusing this payer.
		int selectedIndex = getSelectedIndex();
		String payType = payTypes[selectedIndex];

		if (TextUtils.equals(payType, ALIPAY_TYPE) && alipayPayer != null) {
			alipayPayer.release();
			alipayPayer = null;
		} else if (TextUtils.equals(payType, WECHAT_TYPE)
				&& wechatPayer != null) {
			wechatPayer.release();
			wechatPayer = null;
		}
	}

	private void showResultPopup(ResultPopupData data) {
		// One popup is created lazily and reused for both success and failure.
		if (resultPopup == null) {
			resultPopup = new ResultPopup(this);
		}
		resultPopup.show(data, getWindow().getDecorView());
	}

	// 0 means the payment succeeded, -1 that it failed; other codes are ignored
	@Override
	public final void onPayResult(int resultCode) {
		switch (resultCode) {
		case -1:
			showFailurePopup();
			StatusManager.getInstance().notifyStatus(orderId, false);
			break;

		case 0:
			showSuccessPopup();
			StatusManager.getInstance().notifyStatus(orderId, true);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Payers still held here are released; a payer cleared after a failure was already
		// released then.
		if (this.alipayPayer != null) {
			alipayPayer.release();
		}
		if (this.wechatPayer != null) {
			wechatPayer.release();
		}
	}

	@Override
	public void onSuccess(Object responseResults) {
		// The expected body type follows the item checked now, not the request that was sent.
		// Index 0 expects a String for AlipayPayment, and any other index expects an
		// MXWechatPayInfo.
		if (getSelectedIndex() == 0) {
			ObjectResponse objectResponse = (ObjectResponse) responseResults;
			alipayPayer = new AlipayPayment((String) objectResponse.getBody(),
					this, this);
			alipayPayer.pay();
		} else {
			MXWechatPayInfo info = (MXWechatPayInfo) ((ObjectResponse) responseResults)
					.getBody();
			wechatPayer = new WechatPayment(this, info, this);
			wechatPayer.pay();
		}
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public void onFail(int code, String msg) {
		// The failure code and message are not shown; the user sees only a generic toast.
		Toast.makeText(this, R.string.get_pay_info_fail, Toast.LENGTH_LONG)
				.show();
		loadingView.setVisibility(View.GONE);
	}

}
