/*
 * Password sign-in screen. Both inputs feed a TextWatcher that enables the sign-in button only
 * when the mobile and password fields are non-empty. Taps pass a double-click guard before being
 * dispatched. doSignin validates, calls MXDataProvider.signin and shows the loading view. Its
 * callback either stores the user in UserManager and closes the screen, or shows a failure dialog,
 * and both paths hide the loading view. onActivityResult also closes this screen when a child
 * started with request code 2 returns RESULT_OK.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mimeno.cinderella.ui.widget.MXClearInputView;
import com.mimeno.cinderella.ui.widget.MXTogglePasswordVisibleView;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.InputValidator;
import com.mimeno.cinderella.util.KeyboardUtil;
import com.mimeno.cinderella.callback.ResponseCallback;

/**
 * 登录窗口.
 */
public class MXSigninActivity extends MXBaseActivity implements TextWatcher{
	EditText mobileInput = null;
	EditText passwordInput = null;
	
	private Button signinButton = null;
	private TextView signupView = null;
	private TextView noPassSigninView  = null;
	private ImageView eyeIcon = null;
	private boolean passwordVisible = false;

    View loadingView;
    
	/**
	 * AppUtils.isDoubleClick drops rapid repeated taps before dispatch, so a quick second tap
	 * cannot send a second sign-in request.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (AppUtils.isDoubleClick()) {
				return;
			}

			switch (v.getId()) {
			case R.id.btn_signin:
				doSignin();
				break;
				
			case R.id.text_signup:
				gotoSignup();
				break;
			
			case R.id.no_pass_signin:
				gotoNoPassSignin();
				break;
				
			case R.id.back_icon:
				finish();
				break;
					
			}
		}
	};	
	
	public static void start(Context context) {
		if (context != null) {
			Intent intent = new Intent(context, MXSigninActivity.class);
			context.startActivity(intent);
		}
	}
	/**
	 * The value 2 is the request code MXSigninNoPassActivity.start uses. A no-password sign-in
	 * that finishes with RESULT_OK therefore also closes this screen in onActivityResult.
	 */
	private static final int REQUEST_SIGNUP = 2;
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.layout_activity_signin);
		
		mobileInput = (EditText) findViewById(R.id.tv_user_mobile);
		mobileInput.addTextChangedListener(this);
		passwordInput = (EditText) findViewById(R.id.tv_user_password);
		passwordInput.addTextChangedListener(this);
		
		signinButton = (Button) findViewById(R.id.btn_signin);
		signinButton.setOnClickListener(clickListener);
		// This must come after signinButton is assigned, because the method reads both inputs and
		// the button. The watchers added above only fire on later edits, so they cannot run
		// earlier.
		updateSigninButton();
		
		signupView = (TextView) findViewById(R.id.text_signup);
		signupView.setOnClickListener(clickListener);
		
		noPassSigninView = (TextView) findViewById(R.id.no_pass_signin);
		noPassSigninView.setOnClickListener(clickListener);
		
		eyeIcon = (ImageView) findViewById(R.id.eye_icon);
		eyeIcon.setOnClickListener(clickListener);
		eyeIcon.setSelected(passwordVisible);
		
		MXClearInputView clearView = (MXClearInputView) findViewById(R.id.clear_click_view);
		clearView.setEditText(mobileInput);
		
		MXTogglePasswordVisibleView toggleView = (MXTogglePasswordVisibleView) findViewById(R.id.eye_click_view);
		toggleView.bind(passwordInput, eyeIcon);
		
		View backView = findViewById(R.id.back_icon);
		backView.setOnClickListener(clickListener);
		
		loadingView = findViewById(R.id.loading);
	}
	
	
	private void updateSigninButton() {		
		Editable pass = passwordInput.getText();
		Editable mobile = mobileInput.getText();
		// TextUtils.isEmpty is true for null or length 0. Whitespace counts as content, so a
		// single space in each field enables the button and leaves the checks to doSignin.
		if (TextUtils.isEmpty(pass) || TextUtils.isEmpty(mobile)) {
			signinButton.setEnabled(false);
		} else {
			signinButton.setEnabled(true);
		}
	}
	
	private void doSignin() {
		String mobile = mobileInput.getText().toString();
		String pass = passwordInput.getText().toString();
		
		// Each validator returning false ends the method before any request is sent or the loading
		// view is shown.
		if(!InputValidator.validatePhone(mobile, this)){
			return ;}
		if(!InputValidator.validateLength(pass, this, R.string.password_can_not_be_null)){
			return ;}
		
		MXDataProvider.signin(this, mobile, pass, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				// The success payload is treated as ObjectResponse<User>, and its body becomes the
				// current user in UserManager.
				ObjectResponse<User> objectResponse = (ObjectResponse<User>)response;
				onSigninSuccess(objectResponse);
			}
			
			private void onSigninSuccess(ObjectResponse<User> objectResponse) {
				UserManager.getInstance().setUser(objectResponse.getBody());
				KeyboardUtil.hideKeyboard(MXSigninActivity.this, passwordInput.getWindowToken());
				// The Toast uses this activity as its context after finish has been called.
				finish();
				Toast.makeText(MXSigninActivity.this, R.string.signin_success, Toast.LENGTH_LONG).show();	
				loadingView.setVisibility(View.GONE);
			}
			
			@Override
			public void onFail(int code, String message) {
				AppUtils.showSigninFailDialog(MXSigninActivity.this, message);
				loadingView.setVisibility(View.GONE);
			}
		});
		// The loading view is shown after the request is issued, and is hidden again by
		// onSigninSuccess or onFail.
		loadingView.setVisibility(View.VISIBLE);
	}
	
	private void gotoSignup() {
		MXSignupActivity.launch(this);
	}
	
	private void gotoNoPassSignin() {
		MXSigninNoPassActivity.start(this);
	}
	
		
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK && REQUEST_SIGNUP == requestCode){
			finish();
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
		// Every edit to either field re-evaluates whether the sign-in button is enabled.
		updateSigninButton();
	}

}
