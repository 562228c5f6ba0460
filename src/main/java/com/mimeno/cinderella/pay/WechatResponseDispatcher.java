/*
 * Acts as a process-wide hub that hands each WeChat BaseResp to every registered
 * WechatResponseListener. Payments add themselves when created and remove themselves on release,
 * while whatever receives WeChat callbacks passes responses to dispatchResponse. Each response
 * goes to all listeners registered at dispatch time, not only to the one that sent the request.
 */
package com.mimeno.cinderella.pay;

import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;

public class WechatResponseDispatcher {
    private static volatile WechatResponseDispatcher instance;
    /**
     * Duplicates are allowed and the list is unsynchronized, so add, remove and dispatch are
     * expected on one thread.
     */
    private ArrayList<WechatResponseListener> listeners = new ArrayList<WechatResponseListener>();

    private WechatResponseDispatcher() {
    }

    public static WechatResponseDispatcher getInstance() {
        // This uses double-checked locking, which relies on the volatile field so that other
        // threads never see a partly built instance.
        if (instance == null) {
            synchronized (WechatResponseDispatcher.class) {
                if (instance == null) {
                    instance = new WechatResponseDispatcher();
                }
            }
        }
        return instance;
    }

    public final void addListener(WechatResponseListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public final void removeListener(WechatResponseListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Null responses are ignored. Listeners are walked over a copy, so one may remove itself
     * inside onWechatResponse (a failed payment releases its payer there).
     */
    public final void dispatchResponse(BaseResp response) {
        if (response != null) {
            for (WechatResponseListener listener : new ArrayList<>(listeners)) {
                listener.onWechatResponse(response);
            }
        }
    }
}
