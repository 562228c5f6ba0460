/*
 * Stand-in for the Alipay payment SDK, which can't be had here: no payment can be made, so pay
 * answers every order at once as cancelled by the user (status 6001). It never answers paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={payment cancelled: Alipay is not available};result={}";
    }
}
