package com.mimeno.cinderella.pay;

/**
 * Receives one of BasePayment's SUCCESS, FAILURE or CANCELED values.
 */
public interface PayCallback {
    /**
     * @param result 0:成功
     *               -1:失败
     *               2:取消
     */
    void onPayResult(int result);
}
