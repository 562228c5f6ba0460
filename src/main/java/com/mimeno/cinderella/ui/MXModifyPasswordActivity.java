/*
 * Changes the account password using an SMS verification code. The phone number arrives as the
 * mobile_code intent extra, and the CountDownButton asks the server to send a code to it. The Done
 * button submits the typed code with the new password through MXDataProvider.modifyPwd. The
 * activity is the text watcher, click listener and result callback for that submit, while the code
 * request uses its own anonymous callback that only logs. Done stays disabled until both fields
 * hold text, and a successful change closes the screen.
 */
package com.mimeno.cinderella.ui;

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
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.InputValidator;
import com.mimeno.cinderella.ui.widget.CountDownButton;
import com.mimeno.cinderella.ui.widget.MXTogglePasswordVisibleView;
import com.mimeno.cinderella.ui.widget.ViewClickListener;

import java.util.HashMap;

public class MXModifyPasswordActivity extends MXBaseActivity implements TextWatcher, View.OnClickListener, ResponseCallback {
    /**
     * Key for the extra read into mobile in onCreate; it carries the phone number the verification
     * code is sent to.
     */
    public static final String EXTRA_MOBILE_CODE = "mobile_code";

    public static void start(Context context, String mobileCode) {
        if (context != null) {
            Intent intent = new Intent(context, MXModifyPasswordActivity.class);
            intent.putExtra(EXTRA_MOBILE_CODE, mobileCode);
            context.startActivity(intent);
        }
    }

    private EditText mobileCodeInput;
    private EditText passwordInput;
    private View loadingView;
    private Button doneButton;
    private CountDownButton codeButton = null;
    String mobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        // Read before initViews so the code button's handler has the number; it is null if the
        // starter put no extra.
        mobile = getIntent().getStringExtra(EXTRA_MOBILE_CODE);
        initViews();
    }

    private void initViews() {
        initTitleBar();
        initCodeButton();
        initInputs();
        initDoneButton();
        loadingView = findViewById(R.id.loading);
    }

    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.modify_password);
        findViewById(R.id.text_signup).setVisibility(View.GONE);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    private void initCodeButton() {
        codeButton = (CountDownButton) findViewById(R.id.btn_mobile_code);
        codeButton.setDefaultText(getString(R.string.signup_get_auth_code));
        codeButton.setOnCountDownClickListener(new ViewClickListener() {
            @Override
            public boolean onClick(View view) {
                // request a new verify code
                return requestVerifyCode();
            }
        });
    }

    /**
     * Validates the stored number before contacting the server. It returns true after showing an
     * error dialog when the number is rejected, and false once the code request is sent; the value
     * goes back to CountDownButton through the listener. The request's result is only logged, so a
     * failed send shows the user nothing.
     */
    private boolean requestVerifyCode() {
        //check mobile number
        if (!InputValidator.isPhoneNumber(mobile)) {
            AppUtils.showSigninFailDialogById(this, R.string.phone_number_error_tips);
            return true;
        }

        MXDataProvider.getMobileVerifyCode(this, mobile, new ResponseCallback() {
            @Override
            public void onSuccess(Object result) {
                AppUtils.logDebug(((BaseResponse) result).getMessage());
            }

            @Override
            public void onFail(int errCode, String errContent) {
                AppUtils.logDebug(errContent + errCode);
            }
        });
        return false;
    }

    private void initInputs() {
        mobileCodeInput = (EditText) findViewById(R.id.tv_mobile_code);
        passwordInput = (EditText) findViewById(R.id.tv_user_password);
        mobileCodeInput.addTextChangedListener(this);
        passwordInput.addTextChangedListener(this);
        // The toggle view is bound to the password field and the eye icon, so tapping it switches
        // whether the password is shown.
        ImageView eyeIcon = (ImageView) findViewById(R.id.eye_icon);
        ((MXTogglePasswordVisibleView) findViewById(R.id.eye_click_view)).bind(passwordInput, eyeIcon);
    }

    private void initDoneButton() {
        doneButton = (Button) findViewById(R.id.done_btn);
        // Starts disabled because both inputs begin empty; afterTextChanged enables it once both
        // have text.
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                finish();
                break;
            case R.id.done_btn:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * An enabled button only proves both fields are non-empty. InputValidator still checks the
     * code and the password's length, shows its own message and moves focus to the failing field.
     * The text is sent untrimmed.
     */
    private void submitPassword() {
        String code = mobileCodeInput.getText().toString();
        String password = passwordInput.getText().toString();
        if (!InputValidator.validateVerifyCode(code, this)) {
            mobileCodeInput.requestFocus();
            return;
        }
        if (!InputValidator.validateLength(password, this, R.string.new_password_null_tips)) {
            passwordInput.requestFocus();
            return;
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("member_pwd", password);
        MXDataProvider.modifyPwd(this, params, this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object object) {
        handleModifySuccess();
    }

    /**
     * On success the screen is closed; on failure onFail leaves it open so the user can correct
     * the code or password and retry.
     */
    private void handleModifySuccess() {
        Toast.makeText(this, R.string.modify_password_success, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onFail(int errCode, String errContent) {
        Toast.makeText(this, R.string.modify_password_fail, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Both inputs share this watcher, so a change in either field re-checks both; clearing
        // either one disables Done again.
        if (!TextUtils.isEmpty(mobileCodeInput.getText()) && !TextUtils.isEmpty(passwordInput.getText()))
            doneButton.setEnabled(true);
        else
            doneButton.setEnabled(false);
    }
}
