/*
 * Shows the detail page of one service, identified by the id passed in the launching intent.
 * onCreate binds the views and sends one combined request for the service, its doctors and its
 * newest comments. onSuccess then stacks holder views into the content layout and wires the ask
 * and booking buttons. Collect taps toggle the service's collected state through MXDataProvider,
 * and the reply updates the button, the user's attention count and a toast. A sign-in reported
 * through UserListener marks the page for a full reload on the next resume, and the header fades
 * in with scrolling when the service has a logo.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.DetailService;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXDataProvider.CollectionAction;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.bean.Service;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.manager.AttentionManager;
import com.mimeno.cinderella.manager.AttentionManager.AttenType;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.Holder;
import com.mimeno.cinderella.ui.holder.LabelHoder;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder;
import com.mimeno.cinderella.ui.holder.ServiceDoctorHolder;
import com.mimeno.cinderella.ui.holder.ServiceInfoHolder;
import com.mimeno.cinderella.ui.holder.ServiceOrganizationHolder;
import com.mimeno.cinderella.ui.widget.ObservableScrollView;
import com.mimeno.cinderella.ui.widget.PageSelectListener;
import com.mimeno.cinderella.util.AppUtils;
import com.nineoldandroids.view.ViewHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class MXServiceDetailActivity extends MXBaseActivityEx implements
		ResponseCallback, UserListener, PageSelectListener {
	/**
	 * Intent extra key under which both launch helpers store the service id that onCreate reads
	 * back into serviceId.
	 */
	public static final String EXTRA_ID = "id_extra";
	private String serviceId;
	private ImageView collectButton;
	private View headLayout;
	private ObservableScrollView scrollView;
	DetailService detailService;
	private LinearLayout contentLayout;
	User user;

	/**
	 * Scroll distance over which the header goes from transparent to opaque; it is only set, and
	 * only used, when the service has a logo.
	 */
	private int scrollRange;
	private ResponseCallback collectCallback;

	/**
	 * Collected state captured when the collect button is tapped; the shared callback negates it
	 * to know which action was requested.
	 */
	boolean collected;
	View collectLoading;
	/**
	 * Set by onChange after a sign-in and consumed by onResume, so the reload happens once the
	 * page is visible again.
	 */
	private boolean needsRefresh = false;

	/**
	 * Applies the reply to a collect or uncollect request, where collect is the requested state.
	 * Only a successful reply changes the service's collect flag, the user's attention count (+1
	 * or -1) and the button; a failed one leaves all state as it was and only shows a toast.
	 */
	private void updateCollectState(boolean collect, boolean success) {
		collectLoading.setVisibility(View.GONE);
		
		int stringId;
		//提交收藏，并成功
		if (collect && success) {
			stringId = R.string.attention_successful;
			detailService.getService().setCollect(1);
			user.addServiceAttention(1);
			updateCollectView();
			//提交收藏，未成功
		} else if (collect && !success) {
			stringId = R.string.attention_failture;
			//提交取消收藏，并成功
		} else if (!collect && success) {
			stringId = R.string.cancel_attention_successful;
			detailService.getService().setCollect(0);
			user.addServiceAttention(-1);
			updateCollectView();
		} else {
			stringId = R.string.cancel_attention_failture;
		}
		Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSuccess(Object response) {
		// A null response, a null body or a body without a service is treated as no data and shows
		// the empty view instead of building the page.
		ObjectResponse<DetailService> objectResponse = (ObjectResponse<DetailService>) response;
		if (objectResponse == null
				|| objectResponse.getBody() == null
				|| objectResponse.getBody().getService() == null) {
			showEmpty();
		} else {
			detailService = objectResponse.getBody();
			// 预约, 咨询
			findViewById(R.id.ask).setOnClickListener(this);
			findViewById(R.id.booking).setOnClickListener(this);
			final Service service = detailService.getService();
			//顶部标题栏随滚动渐变
			scrollView = (ObservableScrollView) findViewById(R.id.scroll);
			// Without a logo there is no banner to scroll past, so the scroll view is pushed below
			// the header by its height and the fade listener is never set. With a logo, the header
			// starts fully transparent and fades in over the banner height minus the header
			// height.
			if(TextUtils.isEmpty(service.getLogo())){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
				params.topMargin = getResources().getDimensionPixelSize(R.dimen.head_height);
				scrollView.setLayoutParams(params);
			}else{
				int headHeight = getResources().getDimensionPixelSize(R.dimen.head_height);
				scrollRange = getResources().getDimensionPixelSize(R.dimen.service_banner_height) - headHeight;
				scrollView.setScrollListener(this);
				setHeaderAlpha(0.0f);
			}
			//初始化服务部分
			ServiceInfoHolder serviceInfoHolder = new ServiceInfoHolder(this);
			serviceInfoHolder.update(service);
			contentLayout.addView(serviceInfoHolder.getView());
			//评论标签
			final List<RecommendComment> comments = detailService.getComments();
			if (comments != null && !comments.isEmpty()) {
				final OrganizationCommentHolder<OrganizationCommentHolder.CommentInfo> commentHolder = new OrganizationCommentHolder<OrganizationCommentHolder.CommentInfo>(
						this);
				LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params.topMargin = getResources().getDimensionPixelSize(
						R.dimen.home_list_divider_height);
				contentLayout.addView(
						commentHolder.getView(), params);
				OrganizationCommentHolder.CommentInfo commentInfo = new OrganizationCommentHolder.CommentInfo();
				// The comment count and the comment-people count are both filled from the same
				// service.getComments() value.
				commentInfo.setCommentCount(service.getComments());
				commentInfo.setCommentPeopleCount(service.getComments());
				commentInfo.setComments(comments);
				commentInfo.setMark(service.getMarks());
				commentHolder.update(commentInfo);
				commentHolder.setOnLableClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						HospitalCommentsActivity.start(
								MXServiceDetailActivity.this,
								"service_id",
								service.getId(), service.getName(),
								service.getComments());
					}
				});
			}
			//服务机构标签
			final ServiceOrganizationHolder organizationHolder = new ServiceOrganizationHolder(
					this);
			// Each section after the service info is added with a top margin of
			// home_list_divider_height, which separates it from the section above.
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.topMargin = getResources().getDimensionPixelSize(
					R.dimen.home_list_divider_height);
			contentLayout.addView(
					organizationHolder.getView(), params);
			//服务机构name
			organizationHolder.update(service);
			//医生
			List<ListDoctor> doctors = detailService.getDoctors();
			if (doctors != null && !doctors.isEmpty()) {
				ServiceDoctorHolder serviceDoctorHolder = new ServiceDoctorHolder(
						this);
				serviceDoctorHolder.update(doctors);
				LayoutParams params1 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT);
				params1.topMargin = getResources().getDimensionPixelSize(
						R.dimen.home_list_divider_height);
				contentLayout.addView(
						serviceDoctorHolder.getView(), params1);
			}
			//预约标签
			final LabelHoder holder = new LabelHoder(this,
					getString(R.string.how_to_reservation),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							WebActivity.start(MXServiceDetailActivity.this,
									"http://www.service.example/notice/v2/booking.html",
									getString(R.string.how_to_reservation));
						}
					});
			LayoutParams params2 = new LayoutParams(
					LayoutParams.MATCH_PARENT, getResources()
					.getDimensionPixelSize(
							R.dimen.organization_label_height));
			params2.topMargin = getResources().getDimensionPixelSize(
					R.dimen.home_list_divider_height);
			contentLayout.addView(holder.getView(), params2);
			addDivider();
			//退款标签
			final LabelHoder refundHolder = new LabelHoder(this,
					getString(R.string.how_to_refund),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							WebActivity.start(MXServiceDetailActivity.this,
									"http://www.service.example/notice/v2/refund.html",
									getString(R.string.how_to_refund));
						}
					});
			addHolderView(
					refundHolder,
					getResources().getDimensionPixelSize(
							R.dimen.organization_label_height));
			addDivider();
			//返现规则标签
			LabelHoder cashBack = new LabelHoder(this,
					getString(R.string.how_to_cash_back),
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							WebActivity.start(MXServiceDetailActivity.this,
									"http://www.service.example/notice/v2/regulation.html",
									getString(R.string.how_to_cash_back));
						}
					});
			addHolderView(
					cashBack,
					getResources().getDimensionPixelSize(
							R.dimen.organization_label_height));
			// Resets the position to the top, so a reload after sign-in does not keep the old
			// scroll offset.
			scrollView.scrollTo(0, 0);
			//初始化收藏view
			updateCollectView();
			showContent();
		}
	}

	public static void start(Context context, String id) {
		startIfEnabled(context, id, true);
	}

	@Override
	public void onFail(int errorCode, String errorMessage) {
		// An error code of -1 shows the error view; every other code is treated like an empty
		// result.
		if(errorCode == -1){
			showError();
		}else{
			showEmpty();
		}
	}

	public static void startIfEnabled(Context context, String id,
							  boolean enabled) {
		if (!enabled) {
			Toast.makeText(context, R.string.this_service_was_disable,
					Toast.LENGTH_SHORT).show();
		} else if (context != null) {
			Intent dialogIntent = new Intent(context,
					MXServiceDetailActivity.class);
			dialogIntent.putExtra(EXTRA_ID, id);
			// SINGLE_TOP keeps an instance already at the top of the stack instead of stacking a
			// second copy of this page.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(dialogIntent);
		}
	}

	/**
	 * Launches the same page for a result; unlike startIfEnabled it sets no SINGLE_TOP flag, and a
	 * disabled service only shows a toast.
	 */
	private static void startForResult(Activity activity, String id,
							   boolean enabled, int requestCode) {
		if (!enabled) {
			Toast.makeText(activity, R.string.this_service_was_disable,
					Toast.LENGTH_SHORT).show();
		} else if (activity != null) {
			Intent dialogIntent = new Intent(activity,
					MXServiceDetailActivity.class);
			dialogIntent.putExtra(EXTRA_ID, id);

			activity.startActivityForResult(dialogIntent, requestCode);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_service_detail);
		// The user must be read before refreshContent, because loadData adds the member id only
		// when a user is signed in; initViews must run first so contentLayout exists.
		user = UserManager.getInstance().getUser();
		serviceId = getIntent().getStringExtra(EXTRA_ID);
		initViews();
		refreshContent();
		UserManager.getInstance().addListener(this);
	}

	private void refreshContent() {
		// Clears the previously built sections so a reload does not append a second copy of every
		// holder.
		contentLayout.removeAllViews();
		loadData();
	}

	@Override
	protected final void initViews() {
		super.initViews();
		setViewText(R.id.title, getString(R.string.service_detail));
		headLayout = findViewById(R.id.head_layout);
		collectButton = (ImageView) findViewById(R.id.collect);
		collectLoading = findViewById(R.id.collect_loading);
		collectButton.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		contentLayout = (LinearLayout) findViewById(R.id.data_content);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ask:
			AppUtils.callUsPhone(this);
			break;
		case R.id.collect:
			toggleCollect();
			break;
		case R.id.booking:
			// The booking button only receives this listener after onSuccess has set
			// detailService, so getService() here always has loaded data.
			MXSubmitOrderActivity.start(this, detailService.getService());
			break;
		}
	}

	private void showCollectLoading() {
		collectLoading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		collectLoading.setVisibility(View.GONE);
	}

	private void toggleCollect() {
		// Tapping while signed out opens sign-in; a tap before the detail has loaded does nothing.
		if (user == null) {
			MXSigninActivity.start(context);
		} else if (detailService != null) {
			collectLoading.setVisibility(View.VISIBLE);
			collected = detailService.getService().isCollect();
			// The requested action is the opposite of the current state: a collected service sends
			// DELETE, and the reply then calls updateCollectState(false, success).
			CollectionAction action = collected ? CollectionAction.DELETE
					: CollectionAction.ADD;
			// The callback is created once and reused; it reads the collected field when the reply
			// arrives, not when it was created.
			if (collectCallback == null) {
				collectCallback = new ResponseCallback() {
					@Override
					public void onSuccess(Object result) {
						BaseResponse baseResponse = (BaseResponse) result;
						boolean success = baseResponse != null
								&& baseResponse.isSuccess();
						updateCollectState(!collected, success);
					}

					@Override
					public void onFail(int errorCode, String errorMessage) {
						updateCollectState(!collected, false);
					}
				};
			}
			MXDataProvider.addOrDeleteServiceCollection(this, action, serviceId,
					collectCallback);
		}
	}

	final void updateCollectView() {
		collectButton.setSelected(detailService.getService().isCollect());
		AttentionManager.getInstance().notifyAttention(AttenType.Service);
	}

	@Override
	protected final void loadData() {
		String service = null;
		if (user != null) {
			String userId = String.valueOf(user.getId());
			// For service id 42 and user id 7 this gives "service_id=42&member_id=7"; the member
			// id is included only when a user is signed in.
			service = String.format("service_id=%s&member_id=%s", serviceId, userId);
		} else {
			service = String.format("service_id=%s", serviceId);
		}
		HashMap<String, String> params = new HashMap<String, String>();

		params.put("service", AppUtils.urlEncode(service));

		// Asks for at most 2 doctors and, below, the 3 newest comments. Each sub-query is
		// URL-encoded separately under its own key and sent to MIX_URL in one request.
		String doctor = String.format("service_id=%s&num=%d", serviceId, 2);
		params.put("doctor", AppUtils.urlEncode(doctor));

		String comment = String.format("service_id=%s&num=%d&order=%s", serviceId,
				3, "newest");
		params.put("comment", AppUtils.urlEncode(comment));

		ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params,
				new TypeToken<ObjectResponse<DetailService>>() {
				}.getType(), this);
		// The loading view is shown right after the request is issued, before any reply arrives.
		showLoading();
	}


	/**
	 * The int argument is used as the row height, not as a margin, and no top margin is applied,
	 * so these rows sit directly under the preceding divider.
	 */
	private void addHolderView(Holder refundHolder, int topMargin) {
		LayoutParams params1 = new LayoutParams(
				LayoutParams.MATCH_PARENT, topMargin);
		contentLayout.addView(refundHolder.getView(), params1);
	}

	/**
	 * Adds a thin line of divider_width height, indented from the left by margin_left, between
	 * consecutive label rows.
	 */
	private void addDivider() {
		View divider = new View(this);
		divider.setBackgroundResource(R.color.color_cccccc);
		LayoutParams params3 = new LayoutParams(
				LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.divider_width));
		params3.leftMargin = getResources().getDimensionPixelSize(
				R.dimen.margin_left);
		contentLayout.addView(divider, params3);
	}

	private void setHeaderAlpha(float alpha) {
		ViewHelper.setAlpha(headLayout, alpha);
	}

	@Override
	public final void onScrolled(int top) {
		// The alpha is the scroll offset as a fraction of scrollRange, capped at 1. With a
		// scrollRange of 200, an offset of 100 gives 0.5, and an offset of 300 gives 1.5, which is
		// clamped to fully opaque.
		float result = top * 1.0f / scrollRange;
		setHeaderAlpha(result > 1 ? 1 : result);
	}

	@Override
	public void onChange(User user) {
		this.user = user;
		//登录后返回此界面时需要重新加载
		needsRefresh = user != null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads once and clears the flag, so later resumes do not refetch.
		if (needsRefresh) {
			refreshContent();
			needsRefresh = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the listener added in onCreate, so UserManager stops calling back into this
		// activity after it is destroyed.
		UserManager.getInstance().removeListener(this);
	}
}
