/*
 * Stand-in for the Alipay payment SDK, which can't be had here: no payment can be made, so pay
 * answers every order at once as failed (status 4000, neither paid nor cancelled by the user), and
 * the app shows its payment failure. It never answers paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={payment failed: Alipay is not available};result={}";
    }
}
