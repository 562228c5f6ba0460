/*
 * Stand-in for the Baidu map SDK, which can't be had here: the app only declares a field of this
 * type, so it has no members.
 */
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
