/*
 * Starts an Alipay payment on a background thread by posting an AlipayPayTask, which later reports
 * the raw result to the given Handler under PAY_MESSAGE.
 */
package com.mimeno.cinderella.pay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.mimeno.cinderella.background.BackgroundThread;

public final class AlipayLauncher {
    public static final int PAY_MESSAGE = 1;

    private static void launch(final Activity activity, final String orderInfo, final Handler handler) {
        // Nothing is posted when the activity is null or the order string is empty, and the
        // handler is not checked.
        if (activity != null && !TextUtils.isEmpty(orderInfo)) {
            Runnable runnable = new AlipayPayTask(activity, orderInfo, handler);
            BackgroundThread.post(runnable);
        }
    }
}
