/*
 * Requests a refund for a ServiceOrder passed in the intent. onCreate fills an order summary. The
 * apply button checks the reason length, asks for confirmation, then sends the request through
 * MXDataProvider with this activity as callback, with a loading view shown meanwhile. A successful
 * response opens a popup whose OK button returns RESULT_OK; a failed call or an unsuccessful
 * response shows a toast and keeps the screen open.
 */
package com.mimeno.cinderella.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornera.cinderella.R;
import com.mimeno.cinderella.bean.MXDataProvider;
import com.mimeno.cinderella.bean.ServiceOrder;
import com.mimeno.cinderella.callback.ResponseCallback;
import com.mimeno.cinderella.manager.RefreshManager;
import com.mimeno.cinderella.response.BaseResponse;
import com.mimeno.cinderella.ui.widget.ResultPopup;
import com.mimeno.cinderella.ui.widget.ResultPopupData;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.ImageUtil;

/**
 * 申请退款的界面
 */
public class MXApplyRefundActivity extends MXBaseActivity implements ResponseCallback {

    /**
     * Counted on the trimmed reason, so leading and trailing spaces do not count.
     */
    private static final int MAX_REASON_LENGTH = 200;
    public static final String ORDER_KEY = "EXTRA_ORDER";

    //views
    EditText reasonInput;
    View loadingView;
    ResultPopup successDialog;

    //data
    ServiceOrder order;


    /**
     * Request code 1 is fixed; the caller matches on it.
     */
    public static void start(Activity activity, ServiceOrder order) {
        if (activity != null) {
            Intent intent = new Intent(activity, MXApplyRefundActivity.class);
            intent.putExtra(ORDER_KEY, order);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_refund_layout);

        // The order must be present, as it is dereferenced just below.
        order = (ServiceOrder) getIntent().getSerializableExtra(ORDER_KEY);

        bindFinishOnClick(R.id.back_icon);
        setViewText(R.id.title, getString(R.string.apply_refund));

        setViewText(R.id.org_name, order.getOrgName());
        ImageView serviceIcon = (ImageView) findViewById(R.id.service_icon);
        ImageUtil.display(order.getLogo(), serviceIcon, getResources().getDimensionPixelSize(R.dimen.submit_order_service_icon_height));
        setViewText(R.id.service_name, order.getServiceName());
        setViewText(R.id.service_categogy, order.getCategoryListStr());
        // The summary's service price and go views are hidden, and the price row shows the paid
        // amount as the refund.
        findViewById(R.id.service_price).setVisibility(View.GONE);
        findViewById(R.id.go).setVisibility(View.GONE);

        setViewText(R.id.price, getString(R.string.refund_price));
        setViewText(R.id.deposit, getString(R.string.price_num_str, order.getPaid()));

        reasonInput = (EditText) findViewById(R.id.input);
        loadingView = findViewById(R.id.loading);

        TextView reasonView = (TextView) findViewById(R.id.refund_reason);
        // The label comes from an HTML string resource; tapping it only hides the keyboard.
        reasonView.setText(Html.fromHtml(getString(R.string.refund_reason)));
        reasonView.setOnClickListener(this);
        findViewById(R.id.apply_refund_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_refund_btn:
                showConfirmDialog();
                break;
            case R.id.refund_reason:
                AppUtils.hideKeyboard(this);
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog() {
        // Example: a reason of 201 characters after trimming shows the toast and sends nothing,
        // while 200 passes; an empty reason is allowed.
        if (reasonInput.getText().toString().trim().length() > MAX_REASON_LENGTH) {
            Toast.makeText(this, getString(R.string.refund_reason_can_not_more_than, MAX_REASON_LENGTH), Toast.LENGTH_LONG).show();
        } else {
            AppUtils.showConfirmDialogWithButtons("是否申请退款?", "确定", "取消", this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The reason is read and trimmed again on confirm, so the text sent is the
                    // text checked.
                    applyRefund(reasonInput.getText().toString().trim());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

    private void applyRefund(String reason) {
        // The loading view stays up until onFail or handleResult hides it.
        loadingView.setVisibility(View.VISIBLE);
        MXDataProvider.applyRefund(this, String.valueOf(order.getId()), reason, this);
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the provider delivers a BaseResponse for this call.
        BaseResponse response = (BaseResponse) data;
        handleResult(response);
    }

    @Override
    public void onFail(int code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        loadingView.setVisibility(View.GONE);
    }

    private void handleResult(BaseResponse response) {
        if (response.isSuccess()) {
            // The popup is built once and reused if the user submits again.
            if (successDialog == null) {
                successDialog = new ResultPopup(this);
            }
            ResultPopupData data = new ResultPopupData();
            data.iconRes = R.drawable.pic_success;
            data.titleRes = R.string.has_submit_apply;
            data.messageRes = R.string.has_submit_apply_tips;
            data.sureTextRes = R.string.ok;
            data.sureListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    successDialog.dismiss();
                    // The result is set only after the user acknowledges the popup, so the caller
                    // sees RESULT_OK only after that.
                    setResult(RESULT_OK);
                    finish();
                }
            };
            successDialog.show(data, reasonInput);
        } else {
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_LONG).show();
        }
        loadingView.setVisibility(View.GONE);

        // Runs after both successful and unsuccessful responses, but onFail does not reach it.
        RefreshManager.getInstance().refresh();
    }

}
