/*
 * Fans out system connectivity-change broadcasts to a list of ConnectivityListener objects through
 * one lazily created instance. register attaches a ConnectivityReceiver for the
 * CONNECTIVITY_CHANGE action when the list grows to one listener, and unregister detaches it when
 * the list empties, so the receiver's life follows the listener count. notifyListeners calls each
 * listener in list order. startListening and stopListening register and unregister a receiver
 * directly, regardless of listeners.
 */
package com.mimeno.cinderella.network;

import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * 网络状态监听器
 *
 */
public class NetworkMonitor {
    private static volatile NetworkMonitor instance;
    /**
     * The list is not synchronized and does not reject duplicates, so a listener added twice is
     * notified twice.
     */
    ArrayList<ConnectivityListener> listeners = new ArrayList<ConnectivityListener>();
    private ConnectivityReceiver receiver;

    private NetworkMonitor() {

    }

    /**
     * This is a lazily created singleton. It and notifyListeners are package-private for
     * ConnectivityReceiver; register and unregister are private, so only this class adds listeners.
     */
    static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 注册监听器
     *
     * @param listener 需要注册的监听器类
     */
    private void register(ConnectivityListener listener, Context context) {
        if (listener != null) {
            listeners.add(listener);
            // A receiver is created only on the first listener; if context is null at that moment,
            // later registrations do not create one because the size is then above one.
            if (listeners.size() == 1 && context != null) {
                IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                receiver = new ConnectivityReceiver();
                context.registerReceiver(receiver, localIntentFilter);
            }
        }
    }

    /**
     * 取消注册监听器
     *
     * @param listener 需要反注册的监听器类
     */
    private void unregister(ConnectivityListener listener, Context context) {
        if (listener != null) {
            listeners.remove(listener);
            // The receiver field is cleared after unregistering so that the next first
            // registration creates a fresh receiver.
            if (listeners.isEmpty() && context != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        }
    }

    void notifyListeners() {
        // This iterates the live list, so a listener must not register or unregister during its
        // callback, or the iteration fails.
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged();
        }
    }

    /**
     * This overwrites the receiver field without checking listener count; stopListening should be
     * given the same Context.
     */
    private void startListening(final Context context) {
        if (context != null) {
            IntentFilter localIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            receiver = new ConnectivityReceiver();
            context.registerReceiver(receiver, localIntentFilter);
        }
    }

    private void stopListening(final Context context) {
        if (context != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
