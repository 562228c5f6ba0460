/*
 * Runs an Alipay payment synchronously and forwards the result string to a Handler. It is meant to
 * be posted to a background thread because the pay call blocks until it finishes.
 */
package com.mimeno.cinderella.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable {
    final Activity activity;
    final String orderInfo;
    final Handler handler;

    AlipayPayTask(Activity activity, String orderInfo, Handler handler) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.handler = handler;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        // This call blocks until the payment flow returns a result string, which is why this runs
        // off the UI thread.
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = AlipayLauncher.PAY_MESSAGE;
        msg.obj = result;
        // Message.what is set to PAY_MESSAGE so that the handler's switch in AlipayPayment
        // recognizes it; a null handler would throw here.
        handler.sendMessage(msg);
    }
}
