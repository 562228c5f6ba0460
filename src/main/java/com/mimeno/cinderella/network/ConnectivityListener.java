package com.mimeno.cinderella.network;

/**
 * 网络状态监听通知的接口
 *
 */
public interface ConnectivityListener {
    /**
     * 网络变化的监听器回调方法
     */
    void onConnectivityChanged();
}
