/*
 * Stand-in for the Baidu map SDK, which can't be had here: a marker image, which nothing draws.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    BitmapDescriptor(int resourceId) {
    }
}
