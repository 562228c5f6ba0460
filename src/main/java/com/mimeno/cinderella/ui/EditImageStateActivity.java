/*
 * Lets the user tag a CommentImage as before, recovery (MID) or after, or, when the image already
 * has a state, shows only a done button labelled delete. Callers launch it with startForResult,
 * which packs the image and three enable flags into the intent, and onCreate reads them back. The
 * radio group's checked id becomes a State only when saveAndFinish builds the result, while each
 * check change swaps the tip text. For an untagged image even back returns RESULT_OK with the
 * image and the current choice; for a tagged one only done returns it, unchanged.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.CommentImage;
import com.mimeno.cinderella.util.ImageUtil;

/**
 * 选择照片类别的页面
 */
public class EditImageStateActivity extends MXBaseActivity implements RadioGroup.OnCheckedChangeListener {

    //key
    public static final String IMAGE_KEY = "EXTRA_IMAGE";
    private static final String BEFORE_CAN_CHECK_KEY = "EXTRA_BEFORE_CAN_CHECK";
    private static final String MID_CAN_CHECK_KEY = "EXTRA_MID_CAN_CHECK";
    private static final String AFTER_CAN_CHECK_KEY = "EXTRA_AFTER_CAN_CHECK";

    //views
    private RadioGroup stateGroup;
    private TextView tipsView;

    //data
    private CommentImage image;
    /**
     * Whether each choice may be picked; read with false as default, so a launch without these
     * extras leaves all three disabled.
     */
    private boolean beforeCanCheck;
    private boolean midCanCheck;
    private boolean afterCanCheck;

    /**
     * Launches with all three states enabled.
     */
    public static void startForResult(Activity activity, CommentImage image, int requestCode) {
        startForResult(activity, image, true, true, true, requestCode);
    }

    /**
     * A null activity is ignored. The caller must read the image back from the result intent under
     * IMAGE_KEY to see the chosen state.
     */
    public static void startForResult(Activity activity, CommentImage image, boolean beforeCanCheck, boolean midCanCheck, boolean afterCanCheck, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, EditImageStateActivity.class);
            intent.putExtra(IMAGE_KEY, image);
            intent.putExtra(BEFORE_CAN_CHECK_KEY, beforeCanCheck);
            intent.putExtra(MID_CAN_CHECK_KEY, midCanCheck);
            intent.putExtra(AFTER_CAN_CHECK_KEY, afterCanCheck);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_image_state);

        Intent intent = getIntent();
        // Callers must supply an image, since it is dereferenced just below.
        image = (CommentImage) intent.getSerializableExtra(IMAGE_KEY);
        beforeCanCheck = intent.getBooleanExtra(BEFORE_CAN_CHECK_KEY, false);
        midCanCheck = intent.getBooleanExtra(MID_CAN_CHECK_KEY, false);
        afterCanCheck = intent.getBooleanExtra(AFTER_CAN_CHECK_KEY, false);

        findViewById(R.id.back_icon).setOnClickListener(this);
        TextView doneView = (TextView) findViewById(R.id.done);
        doneView.setOnClickListener(this);
        stateGroup = (RadioGroup) findViewById(R.id.state_layout);
        tipsView = (TextView) findViewById(R.id.tips);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        // Local images go through ImageUtil.displayRandomColor; remote ones through display, with
        // the screen height as the size argument.
        if (image.isLocalImage()) {
            ImageUtil.displayRandomColor(image.getUrl(), imageView);
        } else {
            ImageUtil.display(image.getUrl(), imageView, getWindowManager().getDefaultDisplay().getHeight());
        }

        // The listener is attached before the default check below, so that first check also fires
        // onCheckedChanged and fills the tip text.
        if (image.getState() == null) {
            stateGroup.setOnCheckedChangeListener(this);

            ((RadioButton) stateGroup.findViewById(R.id.before)).setEnabled(beforeCanCheck);
            ((RadioButton) stateGroup.findViewById(R.id.recovery)).setEnabled(midCanCheck);
            ((RadioButton) stateGroup.findViewById(R.id.after)).setEnabled(afterCanCheck);

            // The default is the first enabled choice in the order before, recovery, after. If all
            // flags are false nothing is checked, the checked id is -1 and the image later gets a
            // null state.
            if (beforeCanCheck) {
                stateGroup.check(R.id.before);
            } else if (midCanCheck) {
                stateGroup.check(R.id.recovery);
            } else if (afterCanCheck) {
                stateGroup.check(R.id.after);
            }

        } else {
            // For an image that is already tagged, saveAndFinish(true) returns it without changing
            // its state.
            doneView.setText(R.string.delete);
            stateGroup.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Untagged images are returned with the current choice even on back; tagged ones finish
        // with no result set.
        saveAndFinish(false);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_icon:
                saveAndFinish(false);
                break;

            case R.id.done:
                saveAndFinish(true);
                break;

            default:
                break;
        }
    }

    /**
     * save is true only for the done button. Example: a tagged image with save false finishes with
     * no result; an untagged image with "after" checked gets State.AFTER and RESULT_OK.
     */
    private void saveAndFinish(boolean save) {
        if (image.getState() != null && !save) {
            finish();
        } else {
            Intent intent = new Intent();
            if (image.getState() == null) {
                int id = stateGroup.getCheckedRadioButtonId();
                CommentImage.State state = null;
                switch (id) {
                    case R.id.before:
                        state = CommentImage.State.BEFORE;
                        break;
                    case R.id.recovery:
                        state = CommentImage.State.MID;
                        break;
                    case R.id.after:
                        state = CommentImage.State.AFTER;
                        break;
                    default:
                        break;
                }
                image.setState(state);
            }
            intent.putExtra(IMAGE_KEY, image);

            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 0 means no tip; an unknown id, such as -1 from a cleared group, keeps the previous text.
        int tipsResId = 0;
        switch (checkedId) {
            case R.id.before:
                tipsResId = R.string.picture_before_surgery_tips;
                break;
            case R.id.recovery:
                tipsResId = R.string.recovery_tips;
                break;
            case R.id.after:
                tipsResId = R.string.effect_after_surgery_tips;
                break;

            default:
                break;
        }

        if (tipsResId != 0) {
            tipsView.setText(tipsResId);
        }
    }
}
