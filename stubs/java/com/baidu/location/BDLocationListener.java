/*
 * Stand-in for the Baidu location SDK, which can't be had here: the callback a LocationClient
 * hands each result to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
