/*
 * Collects a price as free text and returns it under PRICE_KEY. Done, the back icon and the system
 * back button all call submitPrice, so the caller gets RESULT_OK with whatever was typed, which
 * may be an empty string.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.nornera.cinderella.R;

/**
 * 输入点评服务的花费
 */
public class InputCommentPriceActivity extends MXBaseActivity {

    //key
    public static final String PRICE_KEY = "PRICE";

    //views
    private EditText input;

    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, InputCommentPriceActivity.class);
            // Request code 3 is fixed; the caller's onActivityResult must check for it.
            activity.startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_comment_price_layout);

        setViewText(R.id.title, getString(R.string.input_price));
        findViewById(R.id.done).setOnClickListener(this);
        findViewById(R.id.back_icon).setOnClickListener(this);
        input = (EditText) findViewById(R.id.input);
        input.requestFocus();
    }

    @Override
    public void onBackPressed() {
        submitPrice();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
            case R.id.back_icon:
               submitPrice();
                break;
            default:
                break;
        }
    }

    private void submitPrice() {
        Intent intent = new Intent();
        // The text is passed as typed, with no trimming or number check.
        intent.putExtra(PRICE_KEY, input.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
