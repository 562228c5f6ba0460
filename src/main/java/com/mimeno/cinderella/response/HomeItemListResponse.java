/*
 * After parsing, runs paraseExtra on every non-null HomeItem in the body; the body list itself
 * must be non-null.
 */
package com.mimeno.cinderella.response;

import com.mimeno.cinderella.bean.HomeItem;

public class HomeItemListResponse extends ListResponse<HomeItem> {
    @Override
    public final void parseExtras() {
        for (HomeItem item : getBody()) {
            if (item != null) {
                item.paraseExtra();
            }
        }
    }
}
