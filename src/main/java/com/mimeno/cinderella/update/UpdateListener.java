package com.mimeno.cinderella.update;

/**
 * onCheckStart comes from checkUpdate. onFinish follows a result or failure, but not after cancel().
 */
public interface UpdateListener {

    void onCheckStart();

    void onFinish();
}
