/*
 * Drives an Alipay payment through the BasePayment contract. pay posts an AlipayPayTask to a
 * background thread, and the task's result message comes back through this object's own Handler
 * into handleMessage. handleMessage parses the status with PayResult, maps it to SUCCESS, CANCELED
 * or FAILURE, and reports that through notifyResult.
 */
package com.mimeno.cinderella.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mimeno.cinderella.background.BackgroundThread;

public final class AlipayPayment extends BasePayment implements Handler.Callback {
    private Activity activity;
    private String orderInfo;
    private Handler handler;

    public AlipayPayment(String orderInfo, Activity activity, PayCallback callback) {
        super(callback);
        this.orderInfo = orderInfo;
        this.activity = activity;
        // Handler(Callback) binds to the constructing thread's Looper, so the object must be built
        // on a Looper thread, and handleMessage runs there.
        handler = new Handler(this);
    }

    @Override
    public void pay() {
        // If the activity or order string is missing, nothing happens and the callback is never
        // invoked.
        if (activity != null && !TextUtils.isEmpty(orderInfo)) {
            BackgroundThread.post(new AlipayPayTask(activity, orderInfo, handler));
        }
    }

    @Override
    public void release() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AlipayLauncher.PAY_MESSAGE: {
                String resultInfo = msg.obj.toString();
                PayResult result = new PayResult(resultInfo);
                String resultStatus = result.getResultStatus();
                // Status "9000" or "8000" maps to SUCCESS and "6001" maps to CANCELED; any other
                // status, including null, stays FAILURE.
                int payResult = FAILURE;
                if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                    payResult = SUCCESS;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    payResult = CANCELED;
                }
                notifyResult(payResult);
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * This repeats handleMessage's mapping for a result string supplied directly.
     */
    private void handlePayResult(String resultInfo) {
        PayResult result = new PayResult(resultInfo);
        String resultStatus = result.getResultStatus();
        int payResult = FAILURE;
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
            payResult = SUCCESS;
        } else if (TextUtils.equals(resultStatus, "6001")) {
            payResult = CANCELED;
        }
        notifyResult(payResult);
    }
}
