package com.mimeno.cinderella.update;

/**
 * onStart comes from checkUpdate. onFinish follows a result or failure, but not after cancel().
 */
public interface UpdateListener {

    void onStart();

    void onFinish();
}
