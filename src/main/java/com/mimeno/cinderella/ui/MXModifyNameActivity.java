/*
 * Lets the signed-in user edit their nickname. The field is pre-filled from the user held by
 * UserManager. The title bar's Done action validates the trimmed text and sends it through
 * MXDataProvider.editUserInfo, with this activity as the ResponseCallback. On success the returned
 * nickname is copied into the stored user. On either outcome the loading view shown at submit time
 * is hidden again, and the screen stays open.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.manager.UserManager;

import java.util.HashMap;

public class MXModifyNameActivity extends MXBaseActivity implements
        View.OnClickListener, ResponseCallback {
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MXModifyNameActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Both bounds apply to the trimmed name's char count and are inclusive: 2 to 12 characters
     * pass, so "ab" is accepted and a 13-character name is rejected.
     */
    private static final int MAX_NAME_LENGTH = 12;
    private static final int MIN_NAME_LENGTH = 2;

    private EditText nameInput;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_name_activity);
        initViews();
    }

    private void initViews() {
        View titleLayout = findViewById(R.id.title_layout);
        // set background color
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText(R.string.modify_name);

        // The title bar's text_signup view is reused as the Done action here; its click reaches
        // submitName through onClick.
        TextView signupTv = (TextView) titleLayout.findViewById(R.id.text_signup);
        signupTv.setText(R.string.done);

        signupTv.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.name_input);
        findViewById(R.id.clear_icon).setOnClickListener(this);

        // Pre-fills only when both a user and a nickname exist; the cursor moves to the end so
        // typing appends to the current name.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            String nickname = user.getNickname();
            if (nickname != null) {
                nameInput.setText(nickname);
                nameInput.setSelection(nickname.length());
            }
        }

        loadingView = findViewById(R.id.loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_signup:
                submitName();
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.clear_icon:
                clearInput();
                break;
            default:
                break;
        }
    }

    private void clearInput() {
        nameInput.setText("");
        nameInput.requestFocus();
    }

    private void submitName() {
        // Trimming first means a name of only spaces becomes empty and is caught by the empty
        // check, and surrounding spaces never count toward the length limits.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            AppUtils.showSigninFailDialog(context, getString(R.string.name_can_not_be_null));
            return;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            AppUtils.showSigninFailDialog(context, getString(R.string.name_can_not_mare_than));
            return;
        }
        if (name.length() < MIN_NAME_LENGTH) {
            AppUtils.showSigninFailDialog(context, getString(R.string.name_can_not_mare_than));
            return;
        }
        // Every character must be in the given Unicode range or be a word character (ASCII letter,
        // digit, underscore); a space or punctuation inside the name, as in "a b", fails the
        // match.
        String regex = "[\u4e00-\u9fa5\\w]+";
        if (!name.matches(regex)) {
            AppUtils.showSigninFailDialog(context, getString(R.string.name_can_not_mare_than));
            return;
        }

        // The loading view appears once the request is issued and stays until onSuccess or onFail
        // hides it.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("member_nickname", name);
        MXDataProvider.editUserInfo(this, params, this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object object) {
        handleModifySuccess((ObjectResponse<User>) object);
    }

    /**
     * Takes the nickname from the response body rather than the submitted text, and updates the
     * existing stored user so its other fields are kept when it is handed back to UserManager.
     */
    private void handleModifySuccess(ObjectResponse<User> result) {
        User editedUser = result.getBody();
        User user = UserManager.getInstance().getUser();
        user.setNickname(editedUser.getNickname());
        UserManager.getInstance().setUser(user);
        Toast.makeText(this, R.string.modify_name_success, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(int errCode, String errContent) {
        Toast.makeText(this, R.string.modify_name_fail, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }
}
