/*
 * Lets the user switch their recorded sex between two options and save it. The current value is
 * read from UserManager's user into isMale, and each option row shows a check indicator. Tapping a
 * row only changes local state until Save sends it through MXDataProvider.editUserInfo. The
 * activity is the click listener and the result callback; on success the sex from the response
 * body is written into the stored user. The loading view covers the request and is hidden on
 * either result.
 */
package com.mimeno.cinderella.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.manager.UserManager;

import java.util.HashMap;

public class MXModifySexActivity extends MXBaseActivity implements
        View.OnClickListener, ResponseCallback {
    

    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MXModifySexActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Holds the selection: set from the stored user at start, changed by row taps, and read when
     * saving.
     */
    private boolean isMale;
    private ImageView manIndicator;
    private ImageView womanIndicator;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_sex_layout);
        initViews();
    }

    private void loadSexState() {
        User user = UserManager.getInstance().getUser();
        isMale = user.isMan();
    }

    private void initViews() {
        // Must run before initSexOptions, which passes isMale to decide which indicator starts
        // visible.
        loadSexState();
        initTitleBar();
        initSexOptions();
        loadingView = findViewById(R.id.loading);
    }

    private void initTitleBar() {
        View titleLayout = findViewById(R.id.title_layout);
        // set background color
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));

        TextView title = (TextView) titleLayout.findViewById(R.id.title);
        title.setText(R.string.modify_sex);

        TextView signupTv = (TextView) titleLayout.findViewById(R.id.text_signup);
        signupTv.setText(R.string.save);

        signupTv.setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
    }

    private void initSexOptions() {
        manIndicator = createSexOption(R.id.man_layout, R.string.man, isMale);
        womanIndicator = createSexOption(R.id.woman_layout, R.string.woman, !isMale);
    }

    /**
     * Fills one option row. The label and indicator are looked up inside the given row, and the
     * row itself is registered for clicks so onClick sees man_layout or woman_layout. The returned
     * indicator is kept for later toggling.
     */
    private ImageView createSexOption(int layoutId, int stringId, boolean isSelected) {
        View manLayout = findViewById(layoutId);
        manLayout.setOnClickListener(this);
        ((TextView) manLayout.findViewById(R.id.sex)).setText(stringId);
        ImageView indicator = (ImageView) manLayout.findViewById(R.id.indictor);
        if (isSelected) {
            indicator.setVisibility(View.VISIBLE);
        }else {
            indicator.setVisibility(View.GONE);
        }
        return indicator;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_signup:
                submitSex();
                break;
            case R.id.back_icon:
                finish();
                break;
            case R.id.man_layout:
                selectSex(true);
                break;
            case R.id.woman_layout:
                selectSex(false);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one indicator visible; for example, tapping the woman row sets isMale false,
     * hides the man check and shows the woman one.
     */
    private void selectSex(boolean isMale) {
        this.isMale = isMale;
        if (isMale) {
            manIndicator.setVisibility(View.VISIBLE);
            womanIndicator.setVisibility(View.GONE);
        } else {
            manIndicator.setVisibility(View.GONE);
            womanIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void submitSex() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The choice is sent as the text male or female under member_sex, and nothing is sent
        // until Save is tapped.
        params.put("member_sex", isMale ? "male" : "female");
        MXDataProvider.editUserInfo(this, params, this);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object object) {
        handleModifySuccess((ObjectResponse<User>) object);
    }

    /**
     * Only the sex field is copied from the response into the existing stored user, so its other
     * fields stay as they were; the screen stays open afterwards.
     */
    private void handleModifySuccess(ObjectResponse<User> result) {
        User editedUser = result.getBody();
        User user = UserManager.getInstance().getUser();
        user.setSex(editedUser.getSex());
        UserManager.getInstance().setUser(user);
        Toast.makeText(this, R.string.modify_sex_success, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFail(int errCode, String errContent) {
        Toast.makeText(this, R.string.modify_sex_fail, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }
}
