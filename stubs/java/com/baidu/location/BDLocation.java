/*
 * Stand-in for the Baidu location SDK, which can't be had here: one result of a location request.
 * getLocType() tells a fix (TypeGpsLocation, TypeNetWorkLocation) from a failure (any other value).
 */
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    /** No position was set, so no fix could be made. */
    static final int TYPE_NO_FIX = 0;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String cityCode;

    BDLocation(int locType, double latitude, double longitude, String cityCode) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.cityCode = cityCode;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCityCode() {
        return cityCode;
    }
}
