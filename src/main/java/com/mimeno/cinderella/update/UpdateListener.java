package com.mimeno.cinderella.update;

/**
 * onStart2 comes from checkUpdate. onFinish follows a result or failure, but not after cancel().
 */
public interface UpdateListener {

    void onStart2();

    void onFinish();
}
