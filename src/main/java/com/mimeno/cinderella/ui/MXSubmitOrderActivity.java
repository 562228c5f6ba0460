/*
 * Order confirmation screen for a Service passed in the intent. It shows the organisation, the
 * logo, the categories, the full price, the amount paid at the organisation (price minus deposit)
 * and the deposit, then embeds a UserSignimInfoHolder view below them. When the holder calls
 * onSubmitSignin, a confirmation dialog appears at once. When it calls onSubmitNoSignin, the phone
 * and code are first posted to the code-registration endpoint, and the returned User is stored
 * before the same dialog opens. Confirming calls addServiceOrder with this activity as the
 * callback; on success, MXPayActivity is started with the order id and deposit and this screen
 * finishes.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXService;
import com.mimeno.cinderella.bean.Order;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.UserSignimInfoHolder;
import com.mimeno.cinderella.ui.holder.UserSignimInfoHolder.OnSubmitListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.util.HashMap;

/**
 * The raw ResponseCallback receives the order result from addServiceOrder, and OnSubmitListener
 * receives submit events from the embedded holder.
 */
public class MXSubmitOrderActivity extends MXBaseActivity 
	implements ResponseCallback, OnSubmitListener {

	/**
	 * Created lazily on the first registration request and reused for every later one.
	 */
	private ResponseCallback<ObjectResponse<User>> userCallback;
	/**
	 * Null until a user exists. It is filled from UserManager in onCreate or from a successful
	 * registration response.
	 */
	User user;
	View loadingView;
	private UserSignimInfoHolder signinHolder;
	Service service;
	
	/**
	 * Both starters store the service under this key, and onCreate reads it back with
	 * getSerializableExtra and casts it to Service.
	 */
	public static String EXTRA_SERVICE = 
			"PARAMS_SERVICE";
	
	/**
	 * Returns silently if the context or service is null. For a disabled service it shows a toast
	 * instead of opening the screen.
	 */
	private static void startIfEnabled(Context context, MXService service) {
		if (context == null || service == null) {
			return;
		}
		if (!service.isEnable()) {
			Toast.makeText(context, R.string.this_service_was_disable, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(context, MXSubmitOrderActivity.class);
			intent.putExtra(EXTRA_SERVICE, service);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}
	

	/**
	 * No null checks here. FLAG_ACTIVITY_SINGLE_TOP lets an instance already on top of the task
	 * receive the intent instead of a new one being created.
	 */
	public static void start(Context context, Service service) {
		Intent intent = new Intent(context, MXSubmitOrderActivity.class);
		intent.putExtra(EXTRA_SERVICE, service);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(intent);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_order_layout);
		
		user = UserManager.getInstance().getUser();
		// The service extra must be present, because every binding line below dereferences it.
		service = (Service) getIntent().getSerializableExtra(EXTRA_SERVICE);
		
		// set title bar
		findViewById(R.id.back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.make_sure_the_order);
		// show service info
		setViewText(R.id.org_name, service.getOrgName());
		
		ImageView icon = (ImageView) findViewById(R.id.service_icon);
		ImageUtil.display(service.getLogo(), icon, 
				getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
		
		setViewText(R.id.service_name, service.getName());
		String category = ListService.getCategoryListStr(service.getCategoryList());
		 TextView categoryView = (TextView) findViewById(R.id.service_categogy);
		if (TextUtils.isEmpty(category)) {
			categoryView.setVisibility(View.GONE);
		} else {
			categoryView.setVisibility(View.VISIBLE);
			categoryView.setText(category);
		}
		findViewById(R.id.go).setVisibility(View.GONE);
		
		// show price info other info
		findViewById(R.id.service_price).setVisibility(View.GONE);
		// Example: with mxPrice 1000 and deposit 200, the price row shows 1000, the
		// pay-at-organisation row shows 800 and the deposit row shows "200".
		int originalPrice = service.getMxPrice();
		int deposit = service.getDeposit();
		bindPriceItem(R.id.mx_price_item, 
				getString(R.string.mx_preice), 
				getString(R.string.price_num, originalPrice));
		
		bindPriceItem(R.id.pay_for_organization_item, 
				getString(R.string.pay_after_go_hospital), 
				getString(R.string.price_num, originalPrice - deposit));
		
		// The deposit goes through price_num_str as a String, while the two rows above pass ints
		// to price_num.
		setViewText(R.id.deposit, getString(R.string.price_num_str, String.valueOf(service.getDeposit())));
		
		
		loadingView = findViewById(R.id.loading);
		
		// 初始化登录视图
		signinHolder = new UserSignimInfoHolder(this);
		// 监听user的变化。
		if (user == null) {
		// The holder listens to UserManager only when nobody was signed in at creation; onDestroy
		// removes it either way.
		UserManager.getInstance().addListener(signinHolder);
		}
		LinearLayout linearlout = (LinearLayout)findViewById(R.id.data_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.home_list_divider_height);
		// The holder's view is appended to data_layout, below the existing rows, with a top margin
		// equal to the list divider height.
		linearlout.addView(signinHolder.getView(), params);
		signinHolder.setOnSubmitLustener(this);
	}


	/**
	 * Repeats the onCreate binding from a fresh read of the extra. Each call creates a new
	 * UserSignimInfoHolder and appends its view, and signinHolder then refers to the newest
	 * holder, which is the only one onDestroy removes.
	 */
	private void bindViews() {
		service = (Service) getIntent().getSerializableExtra(EXTRA_SERVICE);
		
		// set title bar
		findViewById(R.id.back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.make_sure_the_order);
		// show service info
		setViewText(R.id.org_name, service.getOrgName());
		
		ImageView icon = (ImageView) findViewById(R.id.service_icon);
		ImageUtil.display(service.getLogo(), icon, 
				getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
		
		setViewText(R.id.service_name, service.getName());
		String category = ListService.getCategoryListStr(service.getCategoryList());
		 TextView categoryView = (TextView) findViewById(R.id.service_categogy);
		if (TextUtils.isEmpty(category)) {
			categoryView.setVisibility(View.GONE);
		} else {
			categoryView.setVisibility(View.VISIBLE);
			categoryView.setText(category);
		}
		findViewById(R.id.go).setVisibility(View.GONE);
		
		// show price info other info
		findViewById(R.id.service_price).setVisibility(View.GONE);
		int originalPrice = service.getMxPrice();
		int deposit = service.getDeposit();
		bindPriceItem(R.id.mx_price_item, 
				getString(R.string.mx_preice), 
				getString(R.string.price_num, originalPrice));
		
		bindPriceItem(R.id.pay_for_organization_item, 
				getString(R.string.pay_after_go_hospital), 
				getString(R.string.price_num, originalPrice - deposit));
		
		setViewText(R.id.deposit, getString(R.string.price_num_str, String.valueOf(service.getDeposit())));
		
		
		loadingView = findViewById(R.id.loading);
		
		// 初始化登录视图
		signinHolder = new UserSignimInfoHolder(this);
		// 监听user的变化。
		if (user == null) {
		UserManager.getInstance().addListener(signinHolder);
		}
		LinearLayout linearlout = (LinearLayout)findViewById(R.id.data_layout);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = getResources().getDimensionPixelSize(R.dimen.home_list_divider_height);
		linearlout.addView(signinHolder.getView(), params);
		signinHolder.setOnSubmitLustener(this);
	}


	/**
	 * Wires the back arrow to onClick and sets the confirmation title.
	 */
	private void setupTitleBar() {
		findViewById(R.id.back_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(R.string.make_sure_the_order);
	}


	/**
	 * Fills the service card from the service field, hiding the category line when the category
	 * string is empty; service must already be set.
	 */
	private void bindServiceInfo() {
		setViewText(R.id.org_name, service.getOrgName());
		
		ImageView icon = (ImageView) findViewById(R.id.service_icon);
		ImageUtil.display(service.getLogo(), icon, 
				getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
		
		setViewText(R.id.service_name, service.getName());
		String category = ListService.getCategoryListStr(service.getCategoryList());
		 TextView categoryView = (TextView) findViewById(R.id.service_categogy);
		if (TextUtils.isEmpty(category)) {
			categoryView.setVisibility(View.GONE);
		} else {
			categoryView.setVisibility(View.VISIBLE);
			categoryView.setText(category);
		}
		findViewById(R.id.go).setVisibility(View.GONE);
		findViewById(R.id.service_price).setVisibility(View.GONE);
	}


	/**
	 * Same two price rows as onCreate: the full price, and the price minus the deposit.
	 */
	private void bindPriceInfo() {
		int originalPrice = service.getMxPrice();
		int deposit = service.getDeposit();
		bindPriceItem(R.id.mx_price_item, 
				getString(R.string.mx_preice), 
				getString(R.string.price_num, originalPrice));
		bindPriceItem(R.id.pay_for_organization_item, 
				getString(R.string.pay_after_go_hospital), 
				getString(R.string.price_num, originalPrice - deposit));
	}


	/**
	 * viewId must name a layout that contains TextViews with ids name and price.
	 */
	private void bindPriceItem(int viewId, CharSequence title, CharSequence value) {
		View priceItem = findViewById(viewId);
		((TextView)priceItem.findViewById(R.id.name)).setText(title);
		((TextView)priceItem.findViewById(R.id.price)).setText(value);
	}


	/**
	 * Writes the deposit as a plain number string into the deposit view.
	 */
	private void bindDeposit() {
		setViewText(R.id.deposit, getString(R.string.price_num_str, String.valueOf(service.getDeposit())));
	}


	/**
	 * Only the back arrow is handled; it closes the screen without submitting anything.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			finish();
			break;
		}
		
	}
	
	/**
	 * Same request as onSubmitNoSignin: it posts member_mobile, code and platform, after passing
	 * the map through MXDataProvider.addLastReadReplyTime, and expects an ObjectResponse<User>.
	 */
	private void submitOrder(String mobile, String code) {
		// 初始化用户注册回调：
		if (userCallback == null) {
			userCallback = new ResponseCallback<ObjectResponse<User>>() {
				
				private void saveUser(final ObjectResponse<User> response) {
					User user = response.getBody();
					// set user
					UserManager.getInstance().setUser(user);
					// Both the shared UserManager and this screen's user field are updated before
					// the order is confirmed.
					MXSubmitOrderActivity.this.user = user;
					// hide loading
					loadingView.setVisibility(View.GONE);
					// show confirm dailog
					showSubmitConfirm();
				}

				@Override
				public void onSuccess(ObjectResponse<User> response) {
					saveUser(response);
				}

				@Override
				public void onFail(int errorCode, String msg) {
					loadingView.setVisibility(View.GONE);
					// show failed message
					Toast.makeText(MXSubmitOrderActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			};
		}
		
		// Shown before the post; both userCallback paths hide it again.
		loadingView.setVisibility(View.VISIBLE);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("member_mobile", mobile);
		map.put("code", code);
		map.put("platform", "ANDROID");
		MXDataProvider.addLastReadReplyTime(map);
		ApiClient.getInstance().post(
        		this, 
        		ApiConstants.CODE_REGIST_URL, 
        		map, 
        		new TypeToken<ObjectResponse<User>>(){}.getType(),
        		userCallback);
	}


	/**
	 * Confirming shows the loading view and requests an order for the service id, and the result
	 * arrives in this activity's onSuccess or onFail. Cancelling leaves the screen unchanged.
	 */
	final void showSubmitConfirm() {
		AppUtils.showConfirmDialogWithButtons(
				getString(R.string.is_sure_submit_order),
				getString(R.string.sure), 
				getString(R.string.cancel), 
				this, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						loadingView.setVisibility(View.VISIBLE);
						MXDataProvider.addServiceOrder(MXSubmitOrderActivity.this, 
								String.valueOf(service.getId()), MXSubmitOrderActivity.this);
					}
				}, 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// nothing to do.
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called even when no listener was added, because user was already set at creation.
		UserManager.getInstance().removeListener(signinHolder);
	}
	

	/**
	 * Same outcome as onOrderResult, but it does not touch the loading view.
	 */
	private void payForOrder(Order order) {
		if (order != null) {
			MXPayActivity.start(MXSubmitOrderActivity.this, 
					String.valueOf(order.getId()), 
					service.getDeposit());
			MXSubmitOrderActivity.this.finish();
		} else {
			Toast.makeText(this, R.string.get_order_info_fail, Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * The loading view is hidden first, so it disappears on both outcomes. A null order body keeps
	 * the user on this screen with a toast.
	 */
	private void onOrderResult(ObjectResponse<Order> response) {
		loadingView.setVisibility(View.GONE);
		Order order = response.getBody();
		if (order != null) {
			MXPayActivity.start(MXSubmitOrderActivity.this, 
					String.valueOf(order.getId()), 
					service.getDeposit());
			MXSubmitOrderActivity.this.finish();
		} else {
			Toast.makeText(this, R.string.get_order_info_fail, Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * The raw callback delivers Object, so the order response is cast unchecked.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object t) {
		onOrderResult((ObjectResponse<Order>) t);
	}


	@Override
	public void onFail(int errorCode, String msg) {
		// Hides the loading view and shows the server message; the user can confirm again from the
		// dialog.
		loadingView.setVisibility(View.GONE);
		Toast.makeText(MXSubmitOrderActivity.this, msg, Toast.LENGTH_LONG).show();
	}


	/**
	 * Registration comes before the order. On success, saveUser stores the user and opens the
	 * confirmation dialog; on failure, only a toast is shown.
	 */
	@Override
	public void onSubmitNoSignin(String phone, String code) {
		// 初始化用户注册回调：
		if (userCallback == null) {
			userCallback = new ResponseCallback<ObjectResponse<User>>() {
				
				private void saveUser(final ObjectResponse<User> response) {
					User user = response.getBody();
					// set user
					UserManager.getInstance().setUser(user);
					MXSubmitOrderActivity.this.user = user;
					// hide loading
					loadingView.setVisibility(View.GONE);
					// show confirm dailog
					showSubmitConfirm();
				}

				@Override
				public void onSuccess(ObjectResponse<User> response) {
					saveUser(response);
				}

				@Override
				public void onFail(int errorCode, String msg) {
					loadingView.setVisibility(View.GONE);
					// show failed message
					Toast.makeText(MXSubmitOrderActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			};
		}
		
		loadingView.setVisibility(View.VISIBLE);
		
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("member_mobile", phone);
		map.put("code", code);
		map.put("platform", "ANDROID");
		MXDataProvider.addLastReadReplyTime(map);
		ApiClient.getInstance().post(
        		this, 
        		ApiConstants.CODE_REGIST_URL, 
        		map, 
        		new TypeToken<ObjectResponse<User>>(){}.getType(),
        		userCallback);
	}


	/**
	 * A signed-in user needs no registration, so the dialog opens directly.
	 */
	@Override
	public void onSubmitSignin() {
		showSubmitConfirm();
	}
}
