/*
 * After parsing, calls paraseExtra on each non-null OrderItem in the body list, which must itself
 * be non-null.
 */
package com.mimeno.cinderella.response;

import com.mimeno.cinderella.bean.OrderItem;

public class OrderListResponse extends ListResponse<OrderItem> {
    @Override
    public final void parseExtras() {
        for (OrderItem item : getBody()) {
            if (item != null) {
                item.paraseExtra();
            }
        }
    }
}
