/*
 * Only connectivity-change broadcasts act. A null intent or any other action is ignored, and the
 * listeners are told that something changed but not what the new state is.
 */
package com.mimeno.cinderella.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 网络变化广播接收器，把变化转告 NetworkMonitor 的监听器
 *
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The receiver passes no details on, so each listener has to query the network state
            // itself.
            NetworkMonitor.getInstance().notifyListeners();
        }
    }
}
