/*
 * Test-only: stands for the payment provider's notice that an order's deposit arrived (the provider
 * is outside, and no payment can be made here). Like the replacement, it runs outside Robolectric's
 * sandbox.
 */
package stubs.server;

public final class PaymentNotice {

    private PaymentNotice() {
    }

    /**
     * A NOT_PAID order becomes PAID and its member gets the 支付成功 message. Returns false for an
     * unknown or non-NOT_PAID order.
     */
    public static boolean markPaid(ApiServer server, int orderId) {
        synchronized (server) {
            State st = server.state;
            State.OrderRec o = st.orders.get(orderId);
            if (o == null || !"NOT_PAID".equals(o.status)) {
                return false;
            }
            o.status = "PAID";
            st.addMessage(o.memberId, "ORDER", "支付成功", "订单" + o.num + "已支付定金" + o.price + "元，消费码" + o.verifyNum + "。", o.id);
            return true;
        }
    }
}
