/*
 * Runs paraseExtra on the single OrderItem body, which must be non-null.
 */
package com.mimeno.cinderella.response;

import com.mimeno.cinderella.bean.OrderItem;

public final class OrderResponse extends ObjectResponse<OrderItem> {
    @Override
    public final void parseExtras() {
        getBody().paraseExtra();
    }
}
