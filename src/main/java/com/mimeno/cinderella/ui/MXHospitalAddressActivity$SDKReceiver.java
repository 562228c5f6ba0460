package com.mimeno.cinderella.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mimeno.cinderella.util.LogUtil;

/**
 * Only logs the SDK's key-check and network error broadcasts. It never changes the activity.
 */
public class MXHospitalAddressActivity$SDKReceiver extends BroadcastReceiver {

    final MXHospitalAddressActivity activity;

    public MXHospitalAddressActivity$SDKReceiver(MXHospitalAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        LogUtil.debug("onReceive","action: " + s);
        // With the filter from onCreate, only these two actions arrive here.
        if (s.equals("permission check error")) {
            LogUtil.info("onReceive","key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
        } else if (s
                .equals("network error")) {
            LogUtil.info("onReceive","网络出错");
        }
    }
}
