/*
 * Sign-in by mobile number and verification code. The countdown button validates the number and
 * requests a code through MXDataProvider. The sign-in button is enabled only while both fields are
 * non-empty. doSignin validates both fields and calls signinWithMobileCode. On success it stores
 * the user, sets RESULT_OK and finishes, so a MXSigninActivity caller closes too. On failure it
 * shows a dialog and stays open.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.ui.widget.CountDownButton;
import com.mimeno.cinderella.ui.widget.MXClearInputView;
import com.mimeno.cinderella.ui.widget.ViewClickListener;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.InputValidator;
import com.mimeno.cinderella.callback.ResponseCallback;

public class MXSigninNoPassActivity extends MXBaseActivity implements TextWatcher, View.OnClickListener {
	
	private Button signinButton;
	EditText mobileInput;
	private EditText codeInput;
	
	
	/**
	 * Takes an Activity because the screen is started for a result. Request code 2 matches
	 * MXSigninActivity.REQUEST_SIGNUP.
	 */
	public static void start(Activity context) {
		if (context != null) {
			Intent intent = new Intent(context, MXSigninNoPassActivity.class);
			context.startActivityForResult(intent, 2);
		}
	}
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.signin_no_pass_layout);
		initViews();
	}
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(R.string.signin_no_pass);
		
		TextView signupView = (TextView) findViewById(R.id.text_signup);
		// The sign-up text view in this layout is blanked.
		signupView.setText("");
		
		View backView = findViewById(R.id.back_icon);
		backView.setOnClickListener(this);
		
		CountDownButton codeButton = (CountDownButton) findViewById(R.id.btn_mobile_code);
		// CountDownButton receives requestVerifyCode's result: true when the number fails
		// validation, false once the code request has been sent.
		codeButton.setOnCountDownClickListener(new ViewClickListener() {
			@Override
			public boolean onClick(View v) {
				return requestVerifyCode();
			}
		});
		
		mobileInput = (EditText) findViewById(R.id.tv_user_mobile);
		mobileInput.addTextChangedListener(this);
		
		signinButton = (Button) findViewById(R.id.btn_signin);
		signinButton.setOnClickListener(this);
		
		MXClearInputView clearView = (MXClearInputView) findViewById(R.id.clear_click_view);
		clearView.setEditText(mobileInput);
		
		codeInput = (EditText) findViewById(R.id.tv_mobile_code);
		codeInput.addTextChangedListener(this);
		
		
		// Runs after both inputs and the button exist. The watcher on mobileInput only fires on
		// edits, so it cannot reach updateSigninButton while codeInput is still null.
		updateSigninButton();
	}

	private void updateSigninButton() {
		Editable mobile = mobileInput.getText();
		Editable code = codeInput.getText();
		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code)) {
			signinButton.setEnabled(false);
		} else {
			signinButton.setEnabled(true);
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
		updateSigninButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signin:
			doSignin();
			break;
			
		case R.id.back_icon:
			finish();
			break;		
		}
	}


	private boolean requestVerifyCode() {
		String mobile = mobileInput.getText().toString(); 
		if(!InputValidator.validatePhone(mobile, this)){
			return true;
		}
		
		// No callback is passed, so this screen does not observe whether the code request
		// succeeds.
		MXDataProvider.getMobileVerifyCode(this, mobile, null); 
		return false;
	}	

	private void doSignin() {
		String mobile = mobileInput.getText().toString();
		if(!InputValidator.validatePhone(mobile, this)){
			return ;}
		
		String code = codeInput.getText().toString();
		if(!InputValidator.validateVerifyCode(code, this)){
			return ;}
		
		MXDataProvider.signinWithMobileCode(this, mobile, code, new ResponseCallback() {
			@Override
			public void onSuccess(Object response) {
				ObjectResponse<User> objectResponse = (ObjectResponse<User>)response;
				onSigninSuccess(objectResponse);
				
			}
			
			private void onSigninSuccess(ObjectResponse<User> objectResponse) {
				UserManager.getInstance().setUser(objectResponse.getBody());
				// setResult must come before finish for RESULT_OK to reach the calling activity's
				// onActivityResult.
				MXSigninNoPassActivity.this.setResult(Activity.RESULT_OK);
				finish();
			}

			@Override
			public void onFail(int code, String message) {
				// The screen stays open with both inputs kept, so the user can correct the code
				// and retry.
				AppUtils.showSigninFailDialog(MXSigninNoPassActivity.this, message);
				
			}
		});
		
	}
	
}
