/*
 * Provides the shared contract for payments: subclasses implement pay and release and report an
 * outcome code through notifyResult to the PayCallback given at construction.
 */
package com.mimeno.cinderella.pay;

public abstract class BasePayment {
    public static final int SUCCESS = 0;
    public static final int FAILURE = -1;
    public static final int CANCELED = 2;
    private PayCallback callback;

    public BasePayment(PayCallback callback) {
        this.callback = callback;
    }

    public abstract void pay();

    public abstract void release();

    /**
     * The call is skipped silently when no callback was supplied.
     */
    protected final void notifyResult(int result) {
        if (callback != null) {
            callback.onPayResult(result);
        }
    }

    private void setCallback(PayCallback callback) {
        this.callback = callback;
    }
}
