/*
 * Second step of writing a remark: it shows the hospital, project, doctor, price and operation
 * date carried in the incoming MXRemark, lets the user change them through picker screens and a
 * date dialog, and submits the result. Results from the picker screens land in selectedDoctor,
 * selectedCategory and price, and onDateSet fills operationDate; these fields override the
 * remark's own values only when they are set. On finish, hasInputError must pass and a yes/no
 * dialog confirms. Then uploadImages sends local pictures through FileUploader, and submitComment
 * copies the selections into the remark and posts it through MXDataProvider. Leaving without
 * submitting returns the edited remark to the caller as the activity result, so the choices are
 * kept.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.fourmob.datetimepicker.date.DatePickerDialog.OnDateSetListener;
import com.nornera.cinderella.R;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.bean.ListDoctor;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.MXRemark;
import com.mimeno.cinderella.bean.OrgCategory;
import com.mimeno.cinderella.manager.Callbacks;
import com.mimeno.cinderella.ui.widget.RotateImageView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.FileUploader;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.util.UploadListener;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXRemarkTwoActivity  extends MXBaseActivity implements
		OnDateSetListener {
	/**
	 * Request codes checked in onActivityResult; the doctor code is passed to
	 * SelectDoctorActivity.startForResult.
	 */
	private static final int REQUEST_CODE_DOCTOR = 1;
	private static final int REQUEST_CODE_CATEGORY = 2;
	private static final int REQUEST_CODE_PRICE = 3;

	/**
	 * Intent extra key under which the MXRemark arrives in onCreate and under which finishEditing
	 * returns it.
	 */
	public static final String EXTRA_REMARK = "remark_extra";
	public static final String KEY_IS_REFRESH = "KEY_IS_REFLASH";
	/**
	 * Fragment tag used both to show the date dialog and to find it again after the activity is
	 * recreated.
	 */
	public static final String DATE_PICKER_TAG = "datepicker";

	/**
	 * Remark being edited; it is read from the launching intent and changed in place before
	 * submission or return.
	 */
	MXRemark remark;

	/**
	 * Message for the first failed check in hasInputError, which the finish button shows as a
	 * toast.
	 */
	private String errorMessage;
	/**
	 * Gives the date dialog its starting day; onCreate and onDateSet keep it in step with
	 * operationDate.
	 */
	private Calendar calendar;
	/**
	 * Operation date picked on this screen, or restored from remark.operationTime; null means
	 * none, and the remark's own time is then relied on.
	 */
	private Date operationDate;
	private SimpleDateFormat dateFormat;
	private DatePickerDialog datePickerDialog;
	private OrgCategory selectedCategory;
	private ListDoctor selectedDoctor;
	/**
	 * Price returned from the price screen; when it is null or empty, the remark's existing price
	 * is kept.
	 */
	private String price;
	private TextView projectView;
	private TextView priceView;
	private TextView doctorView;
	private TextView dateView;

	/**
	 * Progress spinner; its VISIBLE state also serves as the "submission in progress" flag that
	 * finishEditing checks.
	 */
	RotateImageView loadingView;
	/**
	 * Yes/no confirmation dialog, held in a field so its button listeners can dismiss it.
	 */
	Dialog dialog;
	/**
	 * Created on the first upload that has more than one image, then reused by later uploads.
	 */
	FileUploader imageUploader;
	/**
	 * Binds the views, shows the remark's current values and wires the clicks. For SERVICE remarks
	 * the project and price rows get no click handler and their arrow icons are hidden, so those
	 * two values cannot be changed here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.backButtonBound = true;
		setContentView(R.layout.layout_activity_write_remark_next);

		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.US);

		projectView = (TextView) findViewById(R.id.tv_write_remark_project);
		priceView = (TextView) findViewById(R.id.tv_write_remark_price);
		doctorView = (TextView) findViewById(R.id.tv_write_remark_doctor);
		dateView = (TextView) findViewById(R.id.tv_write_remark_date);
		setOnClickById(R.id.doctore_item);
		setOnClickById(R.id.date_item);
		setOnClickById(R.id.btn_write_remark_finish);
		// Must come before the text setters below, which read its fields.
		remark = (MXRemark) getIntent().getSerializableExtra(EXTRA_REMARK);
		setViewText(R.id.tv_write_remark_hospital, remark.orgName);

		setProjectText(remark.orgCategoryName);
		setDoctorText(remark.doctorName);
		setPriceText(remark.price);
		// operationTime is read as epoch milliseconds here; zero leaves the hint text in place and
		// leaves calendar on today.
		if (remark.operationTime != 0) {
			operationDate = new Date();
			operationDate.setTime(remark.operationTime);
			setDateText(dateFormat.format(operationDate));
			calendar.setTime(operationDate);
		} else {
			setDateText("");
		}
		if (remark.type == MXRemark.Type.SERVICE) {
			findViewById(R.id.project_go_icon).setVisibility(View.GONE);
			findViewById(R.id.price_go_icon).setVisibility(View.GONE);
		} else {
			setOnClickById(R.id.project_item);
			setOnClickById(R.id.price_item);
		}
		loadingView = (RotateImageView) findViewById(R.id.loadingImageView);
		findViewById(R.id.iv_back_icon).setOnClickListener(this);
		// Runs after calendar is set above, so the dialog opens on the remark's date when there is
		// one.
		initDatePicker(savedInstanceState);
		KeyboardUtil.hideKeyboard(this,priceView.getWindowToken());
	}

	/**
	 * Starts with request code 4; the caller receives whatever finishEditing sets as the result
	 * under that code.
	 */
	public static void startActivity(Activity activity, MXRemark remark) {
		Intent intent = new Intent(activity, MXRemarkTwoActivity.class);
		intent.putExtra(EXTRA_REMARK, remark);
		activity.startActivityForResult(intent, 4);
	}

	/**
	 * After recreation the fragment manager may still hold the dialog under DATE_PICKER_TAG, and
	 * reusing it avoids a second copy. The listener is set again on both paths so a restored
	 * dialog reports to this instance.
	 */
	private void initDatePicker(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			datePickerDialog = (DatePickerDialog) getSupportFragmentManager()
					.findFragmentByTag(DATE_PICKER_TAG);
			if (datePickerDialog == null) {
				datePickerDialog = DatePickerDialog.newInstance(
						this, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), false);
			}
		}else{
			datePickerDialog = DatePickerDialog.newInstance(MXRemarkTwoActivity.this, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
					.get(Calendar.DAY_OF_MONTH), false);
		}
		datePickerDialog.setOnDateSetListener(MXRemarkTwoActivity.this);
		// A tap on a day both picks it and closes the dialog.
		datePickerDialog.setCloseOnSingleTapDay(true);
	}

	private void initViews() {

		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				java.util.Locale.US);

		projectView = (TextView) findViewById(R.id.tv_write_remark_project);
		priceView = (TextView) findViewById(R.id.tv_write_remark_price);
		doctorView = (TextView) findViewById(R.id.tv_write_remark_doctor);
		dateView = (TextView) findViewById(R.id.tv_write_remark_date);
		setOnClickById(R.id.doctore_item);
		setOnClickById(R.id.date_item);
		setOnClickById(R.id.btn_write_remark_finish);
		remark = (MXRemark) getIntent().getSerializableExtra(EXTRA_REMARK);
		setViewText(R.id.tv_write_remark_hospital, remark.orgName);

		setProjectText(remark.orgCategoryName);
		setDoctorText(remark.doctorName);
		setPriceText(remark.price);
		if (remark.operationTime != 0) {
			operationDate = new Date();
			operationDate.setTime(remark.operationTime);
			setDateText(dateFormat.format(operationDate));
			calendar.setTime(operationDate);
		} else {
			setDateText("");
		}
		if (remark.type == MXRemark.Type.SERVICE) {
			findViewById(R.id.project_go_icon).setVisibility(View.GONE);
			findViewById(R.id.price_go_icon).setVisibility(View.GONE);
		} else {
			setOnClickById(R.id.project_item);
			setOnClickById(R.id.price_item);
		}
		loadingView = (RotateImageView) findViewById(R.id.loadingImageView);
		findViewById(R.id.iv_back_icon).setOnClickListener(this);
	}

	/**
	 * Each set*Text method shows the hint string in grey when the text is null or empty, and the
	 * value in black otherwise.
	 */
	private void setProjectText(String text) {
		if (TextUtils.isEmpty(text)) {
			projectView.setText(R.string.comment_select_project);
			projectView.setTextColor(getResources().getColor(
					R.color.theme_color_999999));
		} else {
			projectView.setText(text);
			projectView
					.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private void setPriceText(String text) {
		if (TextUtils.isEmpty(text)) {
			priceView.setText(R.string.input_price);
			priceView.setTextColor(getResources().getColor(
					R.color.theme_color_999999));
		} else {
			priceView.setText(text);
			priceView.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private void setDoctorText(String text) {
		if (TextUtils.isEmpty(text)) {
			doctorView.setText(R.string.choice_doctor);
			doctorView.setTextColor(getResources().getColor(
					R.color.theme_color_999999));
		} else {
			doctorView.setText(text);
			doctorView.setTextColor(getResources()
					.getColor(R.color.black));
		}
	}

	private void setDateText(String text) {
		if (TextUtils.isEmpty(text)) {
			dateView.setText(R.string.choice_time);
			dateView.setTextColor(getResources().getColor(
					R.color.theme_color_999999));
		} else {
			dateView.setText(text);
			dateView.setTextColor(getResources().getColor(R.color.black));
		}
	}

	/**
	 * Sends row taps to the picker screens or the date dialog, and routes back handling and
	 * submission.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.doctore_item:
				// The doctor list is limited to the remark's organization id, and the current
				// selection is passed along.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("org_id",
						String.valueOf(remark.organization_id));
				SelectDoctorActivity.startForResult(this, selectedDoctor,
						getString(R.string.comment_select_doctor), params,
						REQUEST_CODE_DOCTOR);
				break;
			case R.id.project_item:
				HashMap<String, String> category_params = new HashMap<String, String>();
				category_params.put("org_id",
						String.valueOf(remark.organization_id));
				MXSelectProjectActivity.start(this, selectedCategory,
						category_params);
				break;
			case R.id.price_item:
				InputCommentPriceActivity.start(this);
				break;
			case R.id.date_item:
				// This local shadows the field, which is left untouched. Only its year is used: it
				// caps the dialog's year range at the current year, and the dialog's own minimum
				// year is the lower bound.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, 0);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				datePickerDialog.setYearRange(datePickerDialog.getMinYear(), calendar.get(Calendar.YEAR));
				datePickerDialog.show(getSupportFragmentManager(),
						DATE_PICKER_TAG);
				break;
			// The back icon takes the same path as the hardware back key in onKeyDown.
			case R.id.iv_back_icon:
				finishEditing(false);
				break;
			case R.id.btn_write_remark_finish:
				// Validation runs before the confirmation dialog. The spinner is shown before the
				// upload starts, so a back press during submission goes to finishEditing's cancel
				// prompt.
				if (!hasInputError()) {
					dialog = AppUtils
							.createYesNoDialog(
									getResources().getString(
											R.string.dialog_comment_message),
									MXRemarkTwoActivity.this, new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											loadingView
													.setVisibility(View.VISIBLE);
											dialog.dismiss();
											uploadImages();

										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View arg0) {
											dialog.dismiss();

										}
									});
				} else {
					Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
							.show();
				}
				break;
		}
	}

	private void showDatePicker() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		datePickerDialog.setYearRange(datePickerDialog.getMinYear(), calendar.get(Calendar.YEAR));
		datePickerDialog.show(getSupportFragmentManager(), DATE_PICKER_TAG);
	}

	private void confirmSubmit() {
		boolean validationFailed = false;
		// check doctor
		if (selectedDoctor == null && TextUtils.isEmpty(remark.doctorId)) {
			validationFailed = true;
			errorMessage = getResources().getString(
					R.string.comment_doctor_not_null);
		} else if (TextUtils.isEmpty(projectView.getText())) {
			validationFailed = true;
			errorMessage = getResources().getString(
					R.string.comment_project_not_null);
		} else if (TextUtils.isEmpty(priceView.getText())) {
			validationFailed = true;
			errorMessage = getResources().getString(
					R.string.comment_price_not_null);
		} else if ((operationDate == null && remark.operationTime <= 0)) {
			validationFailed = true;
			errorMessage = getResources().getString(
					R.string.surgery_time_tips);
		}

		if (validationFailed) {
			Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
		} else {
			dialog = AppUtils
					.createYesNoDialog(
							getResources().getString(
									R.string.dialog_comment_message),
							MXRemarkTwoActivity.this, new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									loadingView.setVisibility(View.VISIBLE);
									dialog.dismiss();
									uploadImages();

								}
							}, new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									dialog.dismiss();

								}
							});
		}
	}

	/**
	 * Cancelled results and results without data are ignored. Each branch stores the picked value
	 * in its field and refreshes the row; the remark itself changes only at submit or at exit.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == Activity.RESULT_OK ) {
			if (REQUEST_CODE_CATEGORY == requestCode) {
				selectedCategory = (OrgCategory) data
						.getSerializableExtra("category_extra");
				if (selectedCategory != null) {
					setProjectText(selectedCategory.getName());
				}
			} else if (REQUEST_CODE_DOCTOR == requestCode) {
				selectedDoctor = (ListDoctor) data
						.getSerializableExtra("DOCTOR");
				setDoctorText(selectedDoctor.getName());
			} else if (REQUEST_CODE_PRICE == requestCode) {
				price = data.getStringExtra("PRICE");
				setPriceText(price);
			}
		}
	}

	/**
	 * Collects the before, middle and after images in that order. With zero or one entries it
	 * submits directly. Otherwise it uploads the local images and, on success, records every
	 * listed image on the remark with its URL before submitting; failure hides the spinner and
	 * shows the message.
	 */
	private void uploadImages() {
		final ArrayList<CommentImage> list = new ArrayList<CommentImage>(
				remark.beforeImageList.size() + remark.midImageList.size()
						+ remark.afterImageList.size());
		list.addAll(remark.beforeImageList);
		list.addAll(remark.midImageList);
		list.addAll(remark.afterImageList);
		
		if (list.isEmpty() || list.size() == 1) {
			submitComment();
		} else {
			// The last entry is dropped when it is null or has no state. For example, three
			// entries whose last has a null state become two, and only the local ones among those
			// go into imageList.
			int lastIndex = list.size() - 1;
			CommentImage imageItem = list.get(lastIndex);
			if (imageItem == null || imageItem.getState() == null) {
				list.remove(lastIndex);
			}
			if (imageUploader == null) {
				imageUploader = new FileUploader(MXRemarkTwoActivity.this);
				imageUploader.setListener(new UploadListener() {
					
					@Override
					public void onSuccess(Map<String, String> resultMap) {
						for (CommentImage item : list) {
							if (item.isLocalImage()) {
								// Uploaded URLs are looked up in resultMap by the same getUrl()
								// string that went into imageList; non-local images keep their
								// existing URL.
								remark.addTempFile(item, resultMap.get(item.getUrl()));
							} else {
								remark.addTempFile(item, item.getUrl());
							}
						}
						submitComment();
					}
					
					@Override
					public void onFailure(String errorMessage) {
						loadingView.setVisibility(View.GONE);
						Toast.makeText(MXRemarkTwoActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
					}
				});
			}
			List<String> imageList = new ArrayList<String>();
			for (CommentImage item : list) {
				if(item != null && item.getState() != null && item.isLocalImage()){
					imageList.add(item.getUrl());
				}
			}
			imageUploader.upload(imageList);
		}
	}

	/**
	 * 提交点评.
	 **/
	void submitComment() {
		// Selections made on this screen override the remark's values; anything left unset keeps
		// what the remark already had.
		if (selectedDoctor != null) {
			remark.doctorId = String.valueOf(selectedDoctor.getId());
		}
		if (selectedCategory != null) {
			remark.orgCategoryId = String.valueOf(selectedCategory
					.getOrgCategoryId());
		}
		if (!TextUtils.isEmpty(price)) {
			remark.price = price;
		}
		if (operationDate != null) {
			// Converts the picked date's epoch milliseconds to seconds for the request; for
			// example, 1,500,000 ms becomes 1500.
			long time = operationDate.getTime() / 1000;
			remark.operationTime = time;
		}
		// On success the spinner hides, Callbacks.invokeAll runs, and finishEditing(true) closes
		// the screen with no result data. On failure the spinner hides and the user stays on the
		// screen.
		MXDataProvider.addComment(this, remark, new ResponseCallback() {

			@Override
			public void onSuccess(Object result) {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.comment_add_success),
						Toast.LENGTH_SHORT).show();
				// 调用所有回调方法
				Callbacks.invokeAll();
				finishEditing(true);
			}

			private void notifyAndFinish() {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(
						context,
						getResources()
								.getString(R.string.comment_add_success),
						Toast.LENGTH_SHORT).show();
				// 调用所有回调方法
				Callbacks.invokeAll();
				finishEditing(true);
			}

			@Override
			public void onFail(int errorcode, String message) {
				loadingView.setVisibility(View.GONE);
				Toast.makeText(
						context,
						getResources().getString(
								R.string.comment_add_failture),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void fillRemarkFields() {
		if (selectedDoctor != null) {
			remark.doctorId = String.valueOf(selectedDoctor.getId());
			remark.doctorName = selectedDoctor.getName();
		}
		if (selectedCategory != null) {
			remark.orgCategoryId = String.valueOf(selectedCategory
					.getOrgCategoryId());
			remark.orgCategoryName = selectedCategory.getName();
		}
		if (!TextUtils.isEmpty(price)) {
			remark.price = price;
		}
		if (operationDate != null) {
			long time = operationDate.getTime();
			remark.operationTime = time;
		}
	}

	/**
	 * Called with false for a user exit and with true once the comment is posted or the submission
	 * is cancelled. A user exit while the spinner is visible asks for confirmation first.
	 * Confirming cancels the uploader and every queued request tagged with this activity, then
	 * finishes without returning the remark.
	 */
	private void finishEditing(boolean commentSubmitted) {
		// 提交操作时，不弹出退出提示框
		if (loadingView.getVisibility() == View.VISIBLE && !commentSubmitted) {
			// 取消的时候，如果正在提交的，需要取消图片上传请求和评论发布请求
			AppUtils.showConfirmDialog(
					"",
					getString(R.string.cancel_comment_tips),
					this,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 取消图片上传
							if (imageUploader != null) {
								imageUploader.cancel();
							}
							// 取消评论发布请求
							CinderellaApplication.requestQueue
									.cancelAll(MXRemarkTwoActivity.this);
							finishEditing(true);
						}
					}, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		} else {
			// Stays null on submitted exits, so the caller gets RESULT_OK without EXTRA_REMARK.
			Intent localIntent = null;
			if (!commentSubmitted) {
				localIntent = new Intent();
				// 退出的时候，需要保存用户已经选择的项目、医生、时间、价格信息
				if (selectedDoctor != null) {
					remark.doctorId = String.valueOf(selectedDoctor.getId());
					remark.doctorName = selectedDoctor.getName();
				}
				if (selectedCategory != null) {
					remark.orgCategoryId = String.valueOf(selectedCategory
							.getOrgCategoryId());
					remark.orgCategoryName = selectedCategory.getName();
				}
				if (!TextUtils.isEmpty(price)) {
					remark.price = price;
				}
				if (operationDate != null) {
					// Stored in milliseconds here, the unit onCreate reads back, whereas
					// submitComment sends seconds.
					long time = operationDate.getTime();
					remark.operationTime = time;
				}
				// Gives the caller the remark with this screen's choices applied.
				localIntent.putExtra(EXTRA_REMARK, remark);
			}
			setResult(RESULT_OK, localIntent);
			finish();
		}
	}
	/**
	 * 显示取消对话框
	 */
	private void showCancelDialog() {
		AppUtils.showConfirmDialog(
				"",
				getString(R.string.cancel_comment_tips),
				this,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消图片上传
						if (imageUploader != null) {
							imageUploader.cancel();
						}
						// 取消评论发布请求
						CinderellaApplication.requestQueue
								.cancelAll(MXRemarkTwoActivity.this);
						finishEditing(true);
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}
	/**
	 * The back key is consumed so it follows finishEditing's confirm-or-return path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishEditing(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Checks doctor, project, price and operation date in that order, stops at the first missing
	 * one and stores its message in errorMessage. Each check accepts either a value picked here or
	 * one already on the remark; for example, no selectedDoctor but a non-empty remark.doctorId
	 * passes.
	 */
	private boolean hasInputError() {
		boolean hasError = false;
		// check doctor
		if (selectedDoctor == null && TextUtils.isEmpty(remark.doctorId)) {
			hasError = true;
			errorMessage = getResources().getString(
					R.string.comment_doctor_not_null);
		} else if (selectedCategory == null && TextUtils.isEmpty(remark.orgCategoryName)) {
			hasError = true;
			errorMessage = getResources().getString(
					R.string.comment_project_not_null);
		} else if (TextUtils.isEmpty(price) && TextUtils.isEmpty(remark.price)) {
			hasError = true;
			errorMessage = getResources().getString(
					R.string.comment_price_not_null);
		} else if ((operationDate == null && remark.operationTime <= 0)) {
			hasError = true;
			errorMessage = getResources().getString(
					R.string.surgery_time_tips);
		}
		return hasError;
	}

	/**
	 * month is zero-based, the same as the Calendar.MONTH value the dialog was created with, and
	 * it goes straight into GregorianCalendar, giving local midnight of the picked day. calendar
	 * is updated so the dialog reopens there.
	 */
	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
		operationDate = new GregorianCalendar(year, month, day).getTime();
		setDateText(dateFormat.format(operationDate));
		calendar.setTime(operationDate);
	}
}
