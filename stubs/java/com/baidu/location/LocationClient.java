/*
 * Stand-in for the Baidu location SDK, which can't be had here: a location device that reports
 * the position set in the system properties cinderella.location.lat, cinderella.location.lng and
 * cinderella.location.citycode, read when start() requests a fix. The result goes to the
 * registered listeners on the main looper. Without a usable lat and lng the result is a failure
 * (a BDLocation whose getLocType() is neither TypeGpsLocation nor TypeNetWorkLocation).
 * stop() drops a result not yet delivered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final BDLocation location = readLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    private static BDLocation readLocation() {
        String lat = System.getProperty("cinderella.location.lat");
        String lng = System.getProperty("cinderella.location.lng");
        if (lat != null && lng != null) {
            try {
                return new BDLocation(BDLocation.TypeGpsLocation, Double.parseDouble(lat),
                        Double.parseDouble(lng), System.getProperty("cinderella.location.citycode"));
            } catch (NumberFormatException e) {
                // an unreadable setting gives no fix, like no setting
            }
        }
        return new BDLocation(BDLocation.TYPE_NO_FIX, 0, 0, null);
    }
}
