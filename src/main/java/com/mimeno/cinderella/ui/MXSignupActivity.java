/*
 * Signup screen that registers a user from a mobile number, a password and a verification code.
 * The activity watches all three fields and enables the signup button only while none of them is
 * empty. The code button checks the number before it asks MXDataProvider for a code. On a
 * successful pwdRegister call, the returned user goes into UserManager, RESULT_OK is set and the
 * screen finishes, which returns control to the activity that launched it with request code 2.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.CountDownButton;
import com.mimeno.cinderella.ui.widget.MXClearInputView;
import com.mimeno.cinderella.ui.widget.MXTogglePasswordVisibleView;
import com.mimeno.cinderella.ui.widget.ViewClickListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.InputValidator;
import com.mimeno.cinderella.callback.ResponseCallback;

/**
 * One TextWatcher instance serves all three input fields, and only afterTextChanged does any work.
 */
public class MXSignupActivity extends MXBaseActivity implements TextWatcher {

	/**
	 * Made visible when a registration request starts and hidden again in both the success and the
	 * failure callback.
	 */
	View loadingView;
	EditText mobileEdit=null;
	EditText passwordEdit=null;
	TextView mobileCodeView=null;
	private Button signupButton=null;
	private CountDownButton codeButton = null;
	
	
	/**
	 * A null activity is ignored. Otherwise the screen is started for result with request code 2,
	 * so the caller's onActivityResult sees RESULT_OK after a successful signup.
	 */
	public static void launch(Activity activity) {
		if(activity == null) {
			return;
		}
		
		Intent intent = new Intent(activity, MXSignupActivity.class);
		activity.startActivityForResult(intent,2);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_signup);
		
		((TextView)findViewById(R.id.title)).setText(R.string.signup);
		
		loadingView = this.findViewById(R.id.loading);
		findViewById(R.id.text_signup).setVisibility(View.GONE);
		mobileEdit=(EditText)findViewById(R.id.tv_user_mobile);
		mobileEdit.addTextChangedListener(this);
		passwordEdit=(EditText)findViewById(R.id.tv_user_password);
		passwordEdit.addTextChangedListener(this);
		mobileCodeView=(TextView)findViewById(R.id.tv_mobile_code);
		mobileCodeView.addTextChangedListener(this);
		
		signupButton=(Button)findViewById(R.id.btn_signup);
		signupButton.setOnClickListener(clickListener);
		
		codeButton = (CountDownButton)findViewById(R.id.btn_mobile_code);
		codeButton.setDefaultText(getString(R.string.signup_get_auth_code));
		// verifyMobile returns true after showing an error for an invalid number, and false once a
		// code request has been sent; CountDownButton decides how it reacts to that value.
		codeButton.setOnCountDownClickListener(new ViewClickListener(){
			@Override
			public boolean onClick(View view) {
				return verifyMobile();
			}} );
		
		MXTogglePasswordVisibleView eyeClickView = 
				(MXTogglePasswordVisibleView)findViewById(R.id.eye_click_view);
		ImageView eyeView = (ImageView)findViewById(R.id.eye_icon);
		eyeClickView.bind(passwordEdit, eyeView);
		
		MXClearInputView clearClickView = (MXClearInputView)findViewById(R.id.clear_click_view);
		// Only the mobile field is wired to the clear control; the password and code fields are
		// not.
		clearClickView.setEditText(mobileEdit);
		
		// 初始化头部的返回箭头按钮：
		findViewById(R.id.back_icon).setOnClickListener(clickListener);
		
		setupTermsText();
		
		// Runs once after every listener is attached, so the button state matches the initial
		// field contents; after that, only afterTextChanged updates it.
		updateSignupButton();
		}
	
	
	/**
	 * The signup_agree string must contain signup_terms_of_use; otherwise indexOf gives -1 and
	 * setSpan rejects the negative start.
	 */
	private void setupTermsText() {
		TextView termsView = (TextView) findViewById(R.id.terms);
		String allText = getString(R.string.signup_agree);
		String termsString = getString(R.string.signup_terms_of_use);
		SpannableStringBuilder ssb = new SpannableStringBuilder(allText);
		int index = allText.indexOf(termsString);
		int endIndex=index+termsString.length();
		// 设置termsView的文字颜色：
		ssb.setSpan(new ForegroundColorSpan(0xff999999), index, 
				endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		termsView.setText(ssb);
		// The listener is on the whole TextView, so a tap anywhere in the sentence opens the page,
		// not just a tap on the coloured part.
		termsView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				WebActivity.startWithoutShare(context, 
						"http://i.app.example/notice/privacy.html", 
						getString(R.string.signup_terms_of_use_title));
			}});
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// When AppUtils.isDoubleClick reports a repeated tap, the click is dropped, so a quick
			// second tap on signup does not start another registration.
			if (AppUtils.isDoubleClick()) {
				return;
			}

			switch(v.getId()) {
			case R.id.back_icon:
				MXSignupActivity.this.finish();
				break;
			case R.id.btn_signup:
				submitRegister();
				break;
			}
		}
	};

	// requests the verification code if the mobile number is valid;
	// returns true when the number is invalid.
	private boolean verifyMobile() {
		String phone = mobileEdit.getText().toString();
		boolean consumed;
		if (!InputValidator.isPhoneNumber(phone)) {
			AppUtils.showSigninFailDialogById(this, R.string.phone_number_error_tips);
			consumed = true;
		} else {
			// A null callback is passed, so nothing here reacts to the result of the code request.
			MXDataProvider.getMobileVerifyCode(this, phone, null);
			consumed = false;
		}

		return consumed;
	}

	/**
	 * The validators short-circuit in order (phone, then code, then password), so the first one
	 * that fails stops the rest, and the request is sent only when all three pass.
	 */
	private void submitRegister() {
		String phone=mobileEdit.getText().toString();
        String password=passwordEdit.getText().toString();
		String code=mobileCodeView.getText().toString();
		
		if (InputValidator.validatePhone(phone, this) 
				&& InputValidator.validateVerifyCode(code, this) 
				&& InputValidator.validateLength(password, this, R.string.password_can_not_be_null)) {
			// 先把加载菊花显示出来。等服务器返回结果的时候，把菊花隐藏掉。
			loadingView.setVisibility(View.VISIBLE);		
			MXDataProvider.pwdRegister(this, phone, password, code, new ResponseCallback() {

				@Override
				public void onSuccess(Object t) {
					// The callback is untyped, so the body is cast to ObjectResponse<User> before
					// use.
					@SuppressWarnings("unchecked")
					final ObjectResponse<User> response = (ObjectResponse<User>) t;
					saveRegisteredUser(response);
				}
				private void saveRegisteredUser(final ObjectResponse<User> response) {
					final String registerdata = "registerdata:" + response.getBody().getId();
					AppUtils.logDebug(registerdata);
					UserManager.getInstance().setUser(response.getBody());

					// The result is set before finish so the launching activity receives
					// RESULT_OK.
					setResult(Activity.RESULT_OK);
					finish();
					Toast.makeText(MXSignupActivity.this, R.string.signup_success, Toast.LENGTH_LONG).show();
					loadingView.setVisibility(View.GONE);
				}

				@Override
				public void onFail(int errorCode, String msg) {
					final String registerdata = "registerdata:" + errorCode + msg;
					AppUtils.logDebug(registerdata);
					// The server message is shown, and the entered fields stay as they are so the
					// user can retry.
					AppUtils.showSigninFailDialog(MXSignupActivity.this, msg);
					loadingView.setVisibility(View.GONE);
				}
				
			});
			
		}
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		updateSignupButton();
	}


	/**
	 * Example: mobile "13800000000", an empty password and code "1234" leave the button disabled
	 * until a password is typed.
	 */
	private void updateSignupButton() {
		if (TextUtils.isEmpty(mobileEdit.getText())
				|| TextUtils.isEmpty(passwordEdit.getText())
				|| TextUtils.isEmpty(mobileCodeView.getText())) {
			signupButton.setEnabled(false);
		} else {
			signupButton.setEnabled(true);
		}
	}
}
