/*
 * Shows, above a submit button, either a signed-in user's masked mobile number or a sign-in form
 * with phone and verification-code inputs, and reports submission through OnSubmitListener. Each
 * section is a ViewStub inflated only the first time it is shown. The choice is made from
 * UserManager's current user at construction and made again on each onChange call. In the form,
 * the get-code button validates the phone and requests a code, and submitting validates phone then
 * code before calling onSubmitNoSignin. With the number section shown, submit calls onSubmitSignin
 * instead.
 */
package com.mimeno.cinderella.ui.holder;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.UserListener;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.ui.MXSigninActivity;
import com.mimeno.cinderella.ui.widget.CountDownButton;
import com.mimeno.cinderella.ui.widget.ViewClickListener;
import com.mimeno.cinderella.util.InputValidator;
import com.mimeno.cinderella.callback.ResponseCallback;

public class UserSignimInfoHolder extends Holder implements TextWatcher, View.OnClickListener,
        UserListener {
    private View mPhoneInfoLayout;
    private TextView mPhoneInfo;

    private View mSigninLayout;
    private EditText mPhoneNumInput;
    private EditText mVerifyCodeInput;

    private Button mSubBtn;

    private User mUser;

    private OnSubmitListener mListener;

    public UserSignimInfoHolder(Context context) {
        super(context);
        init();
    }

    private void init() {
        mUser = UserManager.getInstance().getUser();
        mSubBtn = (Button) mConvertView.findViewById(R.id.submit_order);
        mSubBtn.setOnClickListener(this);
        if (mUser == null) {
            showSigninLayout();
        } else {
            showMobileLayout();
        }
    }

    private void showSigninLayout() {
        // Inflation and listener wiring happen only once; later calls just show the layout again
        // and recompute the button state from the existing input text.
        if (mSigninLayout == null) {
            ViewStub stub = (ViewStub) mConvertView.findViewById(R.id.no_signin_layout);
            mSigninLayout = stub.inflate();
            mSigninLayout.findViewById(R.id.signin).setOnClickListener(this);
            CountDownButton btn = (CountDownButton) mSigninLayout.findViewById(R.id.get_verify_code_btn);
            // The countdown button receives clickGetVerifyCode's result as the return value of
            // this listener.
            btn.setOnCountDownClickListener(new ViewClickListener() {
                @Override
                public boolean onClick(View v) {
                    return clickGetVerifyCode();
                }
            });
            mPhoneNumInput = (EditText) mSigninLayout.findViewById(R.id.mobile_number_input);
            mVerifyCodeInput = (EditText) mSigninLayout.findViewById(R.id.verify_code_input);
            mPhoneNumInput.addTextChangedListener(this);
            mVerifyCodeInput.addTextChangedListener(this);
            mVerifyCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            mVerifyCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Either the IME done action or an Enter key submits. When there is a key
                    // event, only ACTION_DOWN submits, so one key press does not submit twice, and
                    // the event is consumed either way.
                    if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode()
                            == KeyEvent.KEYCODE_ENTER)) {
                        if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                            clickSubmit();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        mSigninLayout.setVisibility(View.VISIBLE);
        // In the form, the submit button needs both fields to be non-empty; afterTextChanged keeps
        // this up to date as the user types.
        mSubBtn.setEnabled(mPhoneNumInput.getText().length() > 0 && mVerifyCodeInput
                .getText().length() > 0);
    }

    private void hideSigninLayout() {
        if (mSigninLayout != null) {
            mSigninLayout.setVisibility(View.GONE);
        }
    }

    private void showMobileLayout() {

        if (mPhoneInfoLayout == null) {
            ViewStub stub = (ViewStub) mConvertView.findViewById(R.id.phone_number_layout);
            mPhoneInfoLayout = stub.inflate();
            mPhoneInfo = (TextView) mPhoneInfoLayout.findViewById(R.id.mobile_number);

        }
        // The masked number is filled in each time the layout is shown, so user changes
        // rewrite it.
        if (mUser != null && mPhoneInfo != null) {
            mPhoneInfo.setText(mUser.getThumMobile());
        }
        mPhoneInfoLayout.setVisibility(View.VISIBLE);

        // No input is needed once signed in, so submit is always enabled when this section is
        // shown.
        mSubBtn.setEnabled(true);
    }

    private void hideMobileLayout() {
        if (mPhoneInfoLayout != null) {
            mPhoneInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_signin_info_layout;
    }

    @Override
    public void update(Object object) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signin:
                MXSigninActivity.start(mContext);
                break;
            case R.id.submit_order:
                clickSubmit();
                break;
            default:
                break;
        }
    }

    final void clickSubmit() {
        // The visibility of the sign-in form, not mUser, decides which path runs; if no listener
        // has been set, submitting does nothing.
        if (mSigninLayout != null && mSigninLayout.getVisibility() == View.VISIBLE) {

            if (mListener != null) {
                String mobile = mPhoneNumInput.getText().toString();
                String verifyCode = mVerifyCodeInput.getText().toString();
                boolean verify;

                verify = InputValidator.validatePhone(mobile, mContext);

                // Validation short-circuits, so the code is only checked once the phone number
                // passes, and onSubmitNoSignin receives the raw input text.
                if (verify && InputValidator.validateVerifyCode(verifyCode, mContext)) {
                    mListener.onSubmitNoSignin(mobile, verifyCode);
                }
            }

        } else {
            if (mListener != null) {
                mListener.onSubmitSignin();
            }
        }
    }

    /**
     * Returns true when the phone number fails validation and false once the code request has been
     * sent.
     */
    final boolean clickGetVerifyCode() {
        String mobile = mPhoneNumInput.getText().toString();
        if (!InputValidator.validatePhone(mobile, mContext)) {
            return true;
        }

        // The response callback is created on first use and reused for later requests. It shows a
        // toast with the server message when the response reports failure, and with the error text
        // when the request fails.
        if (mOnGetVerifyCodeResultListener == null) {
            mOnGetVerifyCodeResultListener = new ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    if (!response.isSuccess()) {
                        Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(int code, String error) {
                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                }
            };
        }

        MXDataProvider.getMobileVerifyCode(mContext, mobile, mOnGetVerifyCodeResultListener);
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        mSubBtn.setEnabled(mPhoneNumInput.getText().length() > 0 && mVerifyCodeInput
                .getText().length() > 0);
    }

    @Override
    public void onChange(User user) {
        mUser = user;

        if (user == null) {
            showSigninLayout();
            hideMobileLayout();
        } else {
            showMobileLayout();
            hideSigninLayout();
        }
    }

    public void setOnSubmitLustener(OnSubmitListener listener) {
        mListener = listener;
    }

    /**
     * Only the label changes; the click behaviour stays tied to clickSubmit.
     */
    public void setSureBtnText(CharSequence string) {
        mSubBtn.setText(string);
    }

    private ResponseCallback<BaseResponse> mOnGetVerifyCodeResultListener;

    /**
     * Receives the two submit outcomes: the phone and code typed into the form, or a plain submit
     * while the number section is shown.
     */
    public static interface OnSubmitListener {
        void onSubmitNoSignin(String phone, String verifyCode);

        void onSubmitSignin();
    }
}
