/*
 * Shows the detail screen for one doctor and lets a signed-in user add or remove that doctor from
 * their collection. The launcher passes a ListDoctor through the intent, and onCreate immediately
 * calls loadData. loadData sends one combined GET to the mix endpoint and clears the dynamic
 * sections first. On success, onSuccess fills the header and appends optional category, comment
 * and service sections to dataLayout; on failure, onFail picks the error or empty pane.
 * detailDoctor holds the latest response, and later header clicks and the collect toggle read it.
 * A sign-in change sets needRefresh, so the next onResume reloads the page.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.DetailDoctor;
import com.mimeno.cinderella.bean.Doctor;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.ListService;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXDataProvider.CollectionAction;
import com.mimeno.cinderella.bean.OrgCategory;
import com.mimeno.cinderella.bean.OrgListCategory;
import com.mimeno.cinderella.bean.RecommendComment;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.manager.AttentionManager;
import com.mimeno.cinderella.manager.AttentionManager.AttenType;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder;
import com.mimeno.cinderella.ui.holder.OrganizationCommentHolder.CommentInfo;
import com.mimeno.cinderella.ui.holder.OrganizationRecmdCategoryHolder;
import com.mimeno.cinderella.ui.holder.OrganizationRecmdCategoryHolder.RecommendType;
import com.mimeno.cinderella.ui.holder.OrganizationServiceHolder;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, as the ResponseCallback for the detail request, and as a
 * UserListener so it can tell when the signed-in member changes.
 */
public class MXDoctorDetailActivity extends MXBaseActivity implements
		OnClickListener, ResponseCallback, UserListener {

	/**
	 * Intent extra key whose value is the Serializable ListDoctor that onCreate reads back.
	 */
	public static final String DOCTOR_EXTRA = "DOCTOR_EXTRA";
	/**
	 * Intent extra key for the category id that loadData sends with the recommended-category
	 * request; start always puts 0.
	 */
	public static final String CATEGORY_ID_EXTRA = "CATEGORY_ID_EXTRA";

	private View loadingView;
	private View dataContentView;
	private View networkErrorView;
	private View emptyLayout;

	/**
	 * Lightweight doctor taken from the intent; its id drives every request and its name fills the
	 * title before any data arrives.
	 */
	ListDoctor doctor;
	/**
	 * Full response body; it stays null until the first successful response and is replaced on
	 * each later one.
	 */
	DetailDoctor detailDoctor;
	
	private ImageView iconView;
	private TextView nameView;
	private TextView eduTitleView;
	private TextView expTitleView;
	private TextView categoryView;
	private TextView introView;
	private TextView orgNameView;

	private OrganizationRecmdCategoryHolder recommendCategoryHolder;

	private OrganizationCommentHolder commentHolder;

	private OrganizationServiceHolder serviceHolder;

	private LinearLayout dataLayout;
	private View collectView;
	View collectLoadingView;
	/**
	 * Defaults to 0 when the extra is absent, the same value start writes.
	 */
	private int categoryId;
	/**
	 * Set by onChange and consumed by onResume, so a reload waits until the screen is visible
	 * again.
	 */
	private boolean needRefresh = false;
	
	/**
	 * Launches the screen for a list doctor; a null context or doctor makes this a silent no-op.
	 */
	public static void start(Context context, ListDoctor doctor) {
		if (context == null || doctor == null) {
			return;
		}
		// A disabled doctor never opens the screen; the user only sees a short toast.
		if ( !doctor.isEnabled()) {
			Toast.makeText(context, R.string.this_doctor_was_disable, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(context, MXDoctorDetailActivity.class);
		i.putExtra(DOCTOR_EXTRA, doctor);
		i.putExtra(CATEGORY_ID_EXTRA, 0);
		context.startActivity(i);
	}

	private static void startChecked(Context context, ListDoctor doctor) {
		if (context == null || doctor == null) {
			return;
		}
		if ( !doctor.isEnabled()) {
			Toast.makeText(context, R.string.this_doctor_was_disable, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = new Intent(context, MXDoctorDetailActivity.class);
		i.putExtra(DOCTOR_EXTRA, doctor);
		i.putExtra(CATEGORY_ID_EXTRA, 0);
		context.startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_doctor_detail);
		Intent intent = getIntent();
		doctor = (ListDoctor) intent.getSerializableExtra(DOCTOR_EXTRA);
		categoryId = intent.getIntExtra(CATEGORY_ID_EXTRA, 0);

		// The four state panes (loading, content, network error, empty) are shown one at a time by
		// the visibility switches below.
		loadingView = findViewById(R.id.loading);
		dataContentView = findViewById(R.id.data_content);
		networkErrorView = findViewById(R.id.network_error);
		emptyLayout = findViewById(R.id.empty_layout);
		
		// Tapping the empty pane or the error pane's retry button both route to loadData through
		// onClick.
		emptyLayout.setOnClickListener(this);
		networkErrorView.findViewById(R.id.try_btn).setOnClickListener(this);
		collectLoadingView = findViewById(R.id.collect_loading);

		dataLayout = (LinearLayout) findViewById(R.id.data_layout);

		// The title comes from the intent's ListDoctor, so it is visible while the detail request
		// is still running.
		setViewText(R.id.title, doctor.getName());
		findViewById(R.id.back_icon).setOnClickListener(this);
		// The listener is registered here and removed in onDestroy, so the manager does not keep
		// this activity after it is destroyed.
		loadData();
		UserManager.getInstance().addListener(this);
	}


	/**
	 * Resets the screen to the loading pane and issues the combined detail request; onSuccess or
	 * onFail later moves it to another pane.
	 */
	private void loadData() {
		// onSuccess only appends sections, so clearing them here keeps a retry or reload from
		// stacking a second copy of each section.
		dataLayout.removeAllViews();
		dataContentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
		// Each key names a sub-request and each value is its URL-encoded query string; all of them
		// travel in one GET to ApiConstants.MIX_URL.
		HashMap<String, String> params = new HashMap<String, String>();
		String value;
		User user = UserManager.getInstance().getUser();
		// The member id is added only when a user is signed in, e.g. doctor 42 and member 7 give
		// "doctor_id=42&member_id=7", while an anonymous request sends "doctor_id=42".
		if (user != null) {
			value = String.format("doctor_id=%d&member_id=%s",  doctor.getId(), String.valueOf(user.getId()));
		} else {
			value = String.format("doctor_id=%d", doctor.getId());
		}
		params.put("doctor", AppUtils.urlEncode(value));
		
		// Recommended categories for this doctor in the intent's category, e.g.
		// "doctor_id=42&category_id=0&type=DOCTOR".
		params.put("org_category/recommend", AppUtils.urlEncode(String.format("doctor_id=%d&category_id=%d&type=%s", doctor.getId(), categoryId,"DOCTOR")));
		// The three highest-marked comments, and below it the first three services, feed the
		// comment and service sections.
		params.put("comment", AppUtils.urlEncode(String.format("doctor_id=%d&num=%d&order=%s", doctor.getId(), 3, "highest_marks")));
		params.put("service", AppUtils.urlEncode(String.format("doctor_id=%d&num=%d", doctor.getId(), 3)));
		// The response is parsed into ObjectResponse<DetailDoctor> and delivered to this
		// activity's onSuccess or onFail.
		ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params, new TypeToken<ObjectResponse<DetailDoctor>>() {}.getType(), this);

	}

	private void requestDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		String value;
		User user = UserManager.getInstance().getUser();
		if (user != null) {
			value = String.format("doctor_id=%d&member_id=%s",  doctor.getId(), String.valueOf(user.getId()));
		} else {
			value = String.format("doctor_id=%d", doctor.getId());
		}
		params.put("doctor", AppUtils.urlEncode(value));
		
		params.put("org_category/recommend", AppUtils.urlEncode(String.format("doctor_id=%d&category_id=%d&type=%s", doctor.getId(), categoryId,"DOCTOR")));
		params.put("comment", AppUtils.urlEncode(String.format("doctor_id=%d&num=%d&order=%s", doctor.getId(), 3, "highest_marks")));
		params.put("service", AppUtils.urlEncode(String.format("doctor_id=%d&num=%d", doctor.getId(), 3)));
		ApiClient.getInstance().getWithParams(this, ApiConstants.MIX_URL, params, new TypeToken<ObjectResponse<DetailDoctor>>() {}.getType(), this);

	}
	
	private void showContent() {
		dataContentView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
	}

	private void showLoading() {
		dataContentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
	}
	
	/**
	 * Used when the request fails with a non-network code or returns no doctor; the empty pane is
	 * clickable and retries the load.
	 */
	private void showEmpty() {
		dataContentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		networkErrorView.setVisibility(View.GONE);
	}

	private void showError() {
		dataContentView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.VISIBLE);
	}
	
	private void bindDoctorInfo() {
		View view = findViewById(R.id.doctor_info_item);
		iconView = (ImageView) view.findViewById(R.id.icon);
		Doctor doctor = detailDoctor.getDoctor();
		ImageUtil.displayWithResId(doctor.getAvatar(), iconView,
				getResources().getDimensionPixelSize(R.dimen.doctor_face_width),
				R.drawable.doctor_head);
		nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(doctor.getName());
		String title = doctor.getExpTitle();
		expTitleView = (TextView) view.findViewById(R.id.exp_title);
		if (TextUtils.isEmpty(title)) {
			expTitleView.setVisibility(View.GONE);
		} else {
			expTitleView.setVisibility(View.VISIBLE);
			expTitleView.setText(doctor.getExpTitle());
		}
		title = doctor.getEduTitle();
		eduTitleView = (TextView) view.findViewById(R.id.edu_title);
		if (TextUtils.isEmpty(title)) {
			eduTitleView.setVisibility(View.GONE);
		} else {
			eduTitleView.setVisibility(View.VISIBLE);
			eduTitleView.setText(doctor.getEduTitle());
		}
		categoryView = (TextView) view.findViewById(R.id.categogy);
		categoryView.setText(getString(R.string.working_time, doctor.getEnroll()));
		introView = (TextView) findViewById(R.id.intro);
		introView.setText(doctor.getIntro());
		orgNameView = (TextView) findViewById(R.id.organization_name);
		orgNameView.setText(doctor.getOrgName());
		findViewById(R.id.organization_name_layout).setOnClickListener(this);
		view.setOnClickListener(this);

		OrgListCategory category = detailDoctor.getOrgListCategory();
		if (category != null) {
			List<OrgCategory> categorys = category.getChilds();
			if (categorys != null && !categorys.isEmpty()) {
				addDivider();
				RecommendType type = TextUtils.isEmpty(category.getName()) ? RecommendType.NO_PARENT : RecommendType.HAS_PARENT;
				recommendCategoryHolder = new OrganizationRecmdCategoryHolder(this, type);
				recommendCategoryHolder.update(category);
				dataLayout.addView(recommendCategoryHolder.getView());
				recommendCategoryHolder.setOnLabelClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DoctorCategoryActivity.start(MXDoctorDetailActivity.this, detailDoctor.getDoctor());
					}
				});
			}
		}
		
		List<RecommendComment> comments = detailDoctor.getComments();
		if (comments != null && !comments.isEmpty()) {
			addDivider();
			commentHolder = new OrganizationCommentHolder(this);
			dataLayout.addView(commentHolder.getView());
			OrganizationCommentHolder.CommentInfo ci = new CommentInfo();
			ci.setCommentCount(doctor.getCommentCount());
			ci.setCommentPeopleCount(doctor.getCommentCount());
			ci.setComments(comments);
			ci.setMark(doctor.getMarks());
			commentHolder.update(ci);
			commentHolder.setOnLableClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HospitalCommentsActivity.start(MXDoctorDetailActivity.this, "doctor_id",
							MXDoctorDetailActivity.this.doctor.getId(), doctor.getName(), doctor.getCommentCount());
				}
			});
		}
		
		List<ListService> services = detailDoctor.getServices();
		if (services != null && !services.isEmpty()) {
			addDivider();
			serviceHolder = new OrganizationServiceHolder(this);
			serviceHolder.update(services);
			dataLayout.addView(serviceHolder.getView());
			serviceHolder.setClickLableListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OrganizationServicesActivity.start(MXDoctorDetailActivity.this, "doctor_id", doctor.getId(), doctor.getName(), doctor.getServiceCount());
				}
			});
		}
		collectView = findViewById(R.id.collect);
		collectView.setOnClickListener(this);
		
		refreshCollectState();
	}

	/**
	 * Appends a full-width, fixed-height coloured strip to dataLayout; it is called just before
	 * each optional section so the sections stay visually separated.
	 */
	private void addDivider() {
		View view = new View(this);
		view.setBackgroundResource(R.color.color_f8f8f8);
		int height = getResources().getDimensionPixelOffset(R.dimen.organization_divider_height);
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, height);
		dataLayout.addView(view, params);
	}
	/**
	 * Handles the static views wired in onCreate and the header and collect views wired in
	 * onSuccess.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_layout:
		case R.id.try_btn:
			loadData();
			break;
		case R.id.back_icon:
			finish();
			break;
		case R.id.doctor_info_item:
			// The header item and organization row get their listener only in onSuccess, after
			// detailDoctor is set, so these branches always have a body to read.
			DoctorIntroductionActivity.start(this, detailDoctor.getDoctor());
			break;
		case R.id.organization_name_layout:
			MXHospitalDetailActivity.start(this, String.valueOf(detailDoctor.getDoctor().getOrgId()));
			break;
		case R.id.collect:
			// A guest is sent to sign in instead of toggling; after sign-in, onChange and onResume
			// reload the page.
			if (UserManager.getInstance().getUser() == null) {
				MXSigninActivity.start(context);
			} else {
				// The spinner stays visible until handleCollectResult hides it, whatever the
				// outcome.
				showCollectLoading();
				
				Doctor doctor = detailDoctor.getDoctor();
				
				// The current state is kept in a field rather than a local because the cached
				// callback below is created once and reads collected again each time it fires.
				collected = doctor.isCollect();
				
				// Already collected means remove, otherwise add; the callback passes the opposite
				// of collected as the intended new state.
				CollectionAction action = collected ? CollectionAction.DELETE : CollectionAction.ADD;
				// The callback is created on the first toggle and reused for later ones.
				if (collectCallback == null) {
					collectCallback =  new ResponseCallback() {
						
						@Override
						public void onSuccess(Object resp) {
							BaseResponse r = (BaseResponse) resp;
							boolean success = r != null && r.isSuccess();
							// A null response or a non-success flag counts as failure, so a reply
							// without a body is reported like an error.
							handleCollectResult(!collected, success);
						}
						
						private void onCollectResult(BaseResponse r) {
							boolean success = r != null && r.isSuccess();
							handleCollectResult(!collected, success);
						}
						
						@Override
						public void onFail(int errorcode, String msg) {
							handleCollectResult(!collected, false);
						}
					};
				}
				
				// The request names the target type "DOCTOR" and the doctor id as a string.
				MXDataProvider.addOrDeleteCollection(this, action, 
						"DOCTOR", String.valueOf(doctor.getId()),
						collectCallback);
			}
			break;

		default:
			break;
		}
	}
	
	private void toggleCollect() {
		if (UserManager.getInstance().getUser() == null) {
			MXSigninActivity.start(context);
		} else {
			showCollectLoading();
			
			Doctor doctor = detailDoctor.getDoctor();
			
			collected = doctor.isCollect();
			
			CollectionAction action = collected ? CollectionAction.DELETE : CollectionAction.ADD;
			if (collectCallback == null) {
				collectCallback =  new ResponseCallback() {
					
					@Override
					public void onSuccess(Object resp) {
						BaseResponse r = (BaseResponse) resp;
						boolean success = r != null && r.isSuccess();
						handleCollectResult(!collected, success);
					}
					
					private void onCollectResult(BaseResponse r) {
						boolean success = r != null && r.isSuccess();
						handleCollectResult(!collected, success);
					}
					
					@Override
					public void onFail(int errorcode, String msg) {
						handleCollectResult(!collected, false);
					}
				};
			}
			
			MXDataProvider.addOrDeleteCollection(this, action, 
					"DOCTOR", String.valueOf(doctor.getId()),
					collectCallback);
		}
	}
	private void showCollectLoading() {
		collectLoadingView.setVisibility(View.VISIBLE);
	}
	
	private void hideCollectLoading() {
		collectLoadingView.setVisibility(View.GONE);
	}
	/**
	 * The collect state read when the last toggle started; the shared callback uses it to tell an
	 * add from a removal.
	 */
	boolean collected;
	private ResponseCallback collectCallback;
	/**
	 * Turns the intended state and the outcome into a toast, e.g. removing a collected doctor that
	 * succeeds arrives as (false, true), which sets the doctor's flag to 0, decrements the user's
	 * attention count and shows the cancel-success message.
	 */
	private void handleCollectResult(boolean collect, boolean isSuccess) {
		collectLoadingView.setVisibility(View.GONE);
		int msg;
		// Only successful outcomes change the local flag and the user's counter; failures leave
		// both as they were and just report.
		if (collect && isSuccess) {
			msg = R.string.attention_successful;
			detailDoctor.getDoctor().setCollect(1);
			// Keeps the signed-in user's doctor attention count in step with the change without
			// waiting for a reload.
			UserManager.getInstance().getUser().addDoctorAttention(1);
			refreshCollectState();
		} else if (collect && !isSuccess) {
			msg = R.string.attention_failture;
		} else if (!collect && isSuccess) {
			msg = R.string.cancel_attention_successful;
			detailDoctor.getDoctor().setCollect(0);
			UserManager.getInstance().getUser().addDoctorAttention(-1);
			refreshCollectState();
		} else {
			msg = R.string.cancel_attention_failture;
		}
		
		// The toast is shown for all four outcomes, after the spinner is already hidden.
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Syncs the collect button's selected state with detailDoctor's doctor and tells
	 * AttentionManager that doctor attention may have changed; detailDoctor must already be set.
	 */
	final void refreshCollectState() {
		collectView.setSelected(detailDoctor.getDoctor().isCollect());
		AttentionManager.getInstance().notifyAttention(AttenType.Doctor);
	}
	
	/**
	 * Chooses between the retryable network-error pane and the empty pane, both of which lead back
	 * to loadData.
	 */
	@Override
	public void onFail(int errorcode, String msg) {
		// -1 signals a network error
		if (errorcode == -1) {
			dataContentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.GONE);
			networkErrorView.setVisibility(View.VISIBLE);
		} else {
			// Any other error code shows the empty pane, which also reloads when tapped.
			showEmpty();
		}
	}
	
	private void bindDetail(ObjectResponse<DetailDoctor> resp) {
		
		if (resp == null || resp.getBody() == null || resp.getBody().getDoctor() == null) {
			showEmpty();
			return;
		}
		
		detailDoctor = resp.getBody();
		
		View view = findViewById(R.id.doctor_info_item);
		iconView = (ImageView) view.findViewById(R.id.icon);
		Doctor doctor = detailDoctor.getDoctor();
		ImageUtil.displayWithResId(doctor.getAvatar(), iconView,
				getResources().getDimensionPixelSize(R.dimen.doctor_face_width),
				R.drawable.doctor_head);
		nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(doctor.getName());
		String title = doctor.getExpTitle();
		expTitleView = (TextView) view.findViewById(R.id.exp_title);
		if (TextUtils.isEmpty(title)) {
			expTitleView.setVisibility(View.GONE);
		} else {
			expTitleView.setVisibility(View.VISIBLE);
			expTitleView.setText(doctor.getExpTitle());
		}
		title = doctor.getEduTitle();
		eduTitleView = (TextView) view.findViewById(R.id.edu_title);
		if (TextUtils.isEmpty(title)) {
			eduTitleView.setVisibility(View.GONE);
		} else {
			eduTitleView.setVisibility(View.VISIBLE);
			eduTitleView.setText(doctor.getEduTitle());
		}
		categoryView = (TextView) view.findViewById(R.id.categogy);
		categoryView.setText(getString(R.string.working_time, doctor.getEnroll()));
		introView = (TextView) findViewById(R.id.intro);
		introView.setText(doctor.getIntro());
		orgNameView = (TextView) findViewById(R.id.organization_name);
		orgNameView.setText(doctor.getOrgName());
		findViewById(R.id.organization_name_layout).setOnClickListener(this);
		view.setOnClickListener(this);

		OrgListCategory category = detailDoctor.getOrgListCategory();
		if (category != null) {
			List<OrgCategory> categorys = category.getChilds();
			if (categorys != null && !categorys.isEmpty()) {
				addDivider();
				RecommendType type = TextUtils.isEmpty(category.getName()) ? RecommendType.NO_PARENT : RecommendType.HAS_PARENT;
				recommendCategoryHolder = new OrganizationRecmdCategoryHolder(this, type);
				recommendCategoryHolder.update(category);
				dataLayout.addView(recommendCategoryHolder.getView());
				recommendCategoryHolder.setOnLabelClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DoctorCategoryActivity.start(MXDoctorDetailActivity.this, detailDoctor.getDoctor());
					}
				});
			}
		}
		
		List<RecommendComment> comments = detailDoctor.getComments();
		if (comments != null && !comments.isEmpty()) {
			addDivider();
			commentHolder = new OrganizationCommentHolder(this);
			dataLayout.addView(commentHolder.getView());
			OrganizationCommentHolder.CommentInfo ci = new CommentInfo();
			ci.setCommentCount(doctor.getCommentCount());
			ci.setCommentPeopleCount(doctor.getCommentCount());
			ci.setComments(comments);
			ci.setMark(doctor.getMarks());
			commentHolder.update(ci);
			commentHolder.setOnLableClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HospitalCommentsActivity.start(MXDoctorDetailActivity.this, "doctor_id",
							MXDoctorDetailActivity.this.doctor.getId(), doctor.getName(), doctor.getCommentCount());
				}
			});
		}
		
		List<ListService> services = detailDoctor.getServices();
		if (services != null && !services.isEmpty()) {
			addDivider();
			serviceHolder = new OrganizationServiceHolder(this);
			serviceHolder.update(services);
			dataLayout.addView(serviceHolder.getView());
			serviceHolder.setClickLableListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OrganizationServicesActivity.start(MXDoctorDetailActivity.this, "doctor_id", doctor.getId(), doctor.getName(), doctor.getServiceCount());
				}
			});
		}
		collectView = findViewById(R.id.collect);
		collectView.setOnClickListener(this);
		
		refreshCollectState();
		dataContentView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
	}
	

	/**
	 * Receives the combined detail response, binds the doctor header, appends up to three optional
	 * sections to dataLayout and finishes by switching to the content pane.
	 */
	@Override
	public void onSuccess(Object resp) {
		ObjectResponse<DetailDoctor> r = (ObjectResponse<DetailDoctor>) resp;
		// A missing response, body or doctor is treated as no data rather than as an error.
		if (r == null || r.getBody() == null || r.getBody().getDoctor() == null) {
			showEmpty();
			return;
		}
		
		detailDoctor = r.getBody();
		
		// The header views live inside doctor_info_item and are looked up again on every response,
		// so each reload rebinds them.
		View view = findViewById(R.id.doctor_info_item);
		iconView = (ImageView) view.findViewById(R.id.icon);
		Doctor doctor = detailDoctor.getDoctor();
		ImageUtil.displayWithResId(doctor.getAvatar(), iconView,
				getResources().getDimensionPixelSize(R.dimen.doctor_face_width),
				R.drawable.doctor_head);
		nameView = (TextView) view.findViewById(R.id.name);
		nameView.setText(doctor.getName());
		String title = doctor.getExpTitle();
		expTitleView = (TextView) view.findViewById(R.id.exp_title);
		// Empty or missing titles hide their view entirely instead of leaving a blank line; a
		// later response with a title shows it again.
		if (TextUtils.isEmpty(title)) {
			expTitleView.setVisibility(View.GONE);
		} else {
			expTitleView.setVisibility(View.VISIBLE);
			expTitleView.setText(doctor.getExpTitle());
		}
		title = doctor.getEduTitle();
		eduTitleView = (TextView) view.findViewById(R.id.edu_title);
		if (TextUtils.isEmpty(title)) {
			eduTitleView.setVisibility(View.GONE);
		} else {
			eduTitleView.setVisibility(View.VISIBLE);
			eduTitleView.setText(doctor.getEduTitle());
		}
		categoryView = (TextView) view.findViewById(R.id.categogy);
		// The enroll value is formatted into the working_time string resource.
		categoryView.setText(getString(R.string.working_time, doctor.getEnroll()));
		introView = (TextView) findViewById(R.id.intro);
		introView.setText(doctor.getIntro());
		orgNameView = (TextView) findViewById(R.id.organization_name);
		orgNameView.setText(doctor.getOrgName());
		// These listeners are attached only now, after detailDoctor holds a body, because their
		// branches in onClick read it.
		findViewById(R.id.organization_name_layout).setOnClickListener(this);
		view.setOnClickListener(this);

		// Sections are appended in a fixed order (categories, comments, services), each preceded
		// by a divider and each skipped when its list is null or empty.
		OrgListCategory category = detailDoctor.getOrgListCategory();
		if (category != null) {
			List<OrgCategory> categorys = category.getChilds();
			if (categorys != null && !categorys.isEmpty()) {
				addDivider();
				// A category with an empty name gets the NO_PARENT layout; a named one gets
				// HAS_PARENT.
				RecommendType type = TextUtils.isEmpty(category.getName()) ? RecommendType.NO_PARENT : RecommendType.HAS_PARENT;
				recommendCategoryHolder = new OrganizationRecmdCategoryHolder(this, type);
				recommendCategoryHolder.update(category);
				dataLayout.addView(recommendCategoryHolder.getView());
				recommendCategoryHolder.setOnLabelClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DoctorCategoryActivity.start(MXDoctorDetailActivity.this, detailDoctor.getDoctor());
					}
				});
			}
		}
		
		List<RecommendComment> comments = detailDoctor.getComments();
		// The comment section appears only when at least one comment came back; its counts and
		// marks come from the detailed doctor.
		if (comments != null && !comments.isEmpty()) {
			addDivider();
			commentHolder = new OrganizationCommentHolder(this);
			dataLayout.addView(commentHolder.getView());
			OrganizationCommentHolder.CommentInfo ci = new CommentInfo();
			ci.setCommentCount(doctor.getCommentCount());
			ci.setCommentPeopleCount(doctor.getCommentCount());
			ci.setComments(comments);
			ci.setMark(doctor.getMarks());
			commentHolder.update(ci);
			commentHolder.setOnLableClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HospitalCommentsActivity.start(MXDoctorDetailActivity.this, "doctor_id",
							MXDoctorDetailActivity.this.doctor.getId(), doctor.getName(), doctor.getCommentCount());
				}
			});
		}
		
		List<ListService> services = detailDoctor.getServices();
		// Its label click opens the full service list for this doctor, passing the doctor's
		// service count.
		if (services != null && !services.isEmpty()) {
			addDivider();
			serviceHolder = new OrganizationServiceHolder(this);
			serviceHolder.update(services);
			dataLayout.addView(serviceHolder.getView());
			serviceHolder.setClickLableListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					OrganizationServicesActivity.start(MXDoctorDetailActivity.this, "doctor_id", doctor.getId(), doctor.getName(), doctor.getServiceCount());
				}
			});
		}
		collectView = findViewById(R.id.collect);
		collectView.setOnClickListener(this);
		
		// The collect button is bound after detailDoctor is set, because refreshCollectState reads
		// the doctor's collect flag from it.
		refreshCollectState();
		// The content pane is revealed only after every section has been added.
		dataContentView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		networkErrorView.setVisibility(View.GONE);
	
	}


	/**
	 * A pending sign-in change triggers a full reload here, so a request made as a guest is
	 * replaced by one carrying the member id.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// The flag is cleared right after loadData starts, so each sign-in change causes a single
		// reload.
		if (needRefresh) {
			loadData();
			needRefresh = false;
		}
	}

	/**
	 * Unregisters from UserManager to match the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		UserManager.getInstance().removeListener(this);
	}
	
	/**
	 * A non-null member schedules a reload on the next resume; a null member clears any pending
	 * one.
	 */
	@Override
	public void onChange(User member) {
		needRefresh = (member != null);
	}
	
}
