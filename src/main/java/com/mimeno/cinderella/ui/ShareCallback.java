package com.mimeno.cinderella.ui;

/**
 * SharePicker sends only "weixin_friend", "weixin_cycle" or "sina", and never null.
 */
public interface ShareCallback {
    /**
     * Callback for the chosen share target
     *
     * @param item share type
     */

    void onShareSelected(String item);
}
