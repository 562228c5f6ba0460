/*
 * Singleton around a location client that takes one fix per start. startLocating starts the
 * client; onReceiveLocation caches and saves a GPS or network fix, notifies listeners and stops
 * the client. The coordinate and city-code getters prefer the cached fix and otherwise fall back
 * to the saved preference values, so they can answer before any fix in the current session.
 */
package com.mimeno.cinderella.manager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.ArrayList;

public class LocationManager implements BDLocationListener {
	private static volatile LocationManager instance;
	private LocationClient client;
	private ArrayList<LocationListener> listeners;
	private BDLocation lastLocation;
	private long lastFixTime;
	/**
	 * Serves both as the client's scan span and as the staleness threshold of isLocationStale:
	 * 300000 ms, five minutes.
	 */
	private static final int SCAN_SPAN_MS = 300000;// 定位间隔

	public static LocationManager getInstance() {
		if (instance == null) {
			synchronized (LocationManager.class) {
				if (instance == null) {
					instance = new LocationManager();
				}
			}
		}
		return instance;
	}

	private LocationManager() {
		client = new LocationClient(CinderellaApplication.instance);
		
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// hight
																					// accuracy
		option.setCoorType("bd09ll");
		option.setScanSpan(SCAN_SPAN_MS);
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(false);
		client.setLocOption(option);
		listeners = new ArrayList<LocationListener>();
	}

	

	public final void startLocating() {
		client.start();
	}

	public final void stopLocating() {
		client.stop();
	}

	public final void addListener(LocationListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public final void removeListener(LocationListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		switch (location.getLocType()) {
		case BDLocation.TypeGpsLocation:
		case BDLocation.TypeNetWorkLocation:
			// Only GPS and network fixes are cached and saved. Any other result type keeps the
			// previous fix and time, but still notifies listeners and stops the client.
			lastLocation = location;
			String cityCode = location.getCityCode();
			double lng = location.getLongitude();
			double lat = location.getLatitude();
			// Values are narrowed to float, so later reads from preferences have only float
			// precision.
			PreferenceUtil.putFloat("PREFERENCE_KEY_LNG", (float) lng);
			PreferenceUtil.putFloat( "PREFERENCE_KEY_LAT", (float) lat);
			PreferenceUtil.putString( "PREFERENCE_KEY_CITYCODE", cityCode);
			lastFixTime = System.currentTimeMillis();
			break;
		}

		// Listeners receive a null area from here, so the fix itself is available only through the
		// getters.
		notifyListeners((MXArea) null);
		// startLocating must be called again to get another fix.
		client.stop();// 获取结果后自动关闭
	}

	private long getLastFixTime() {
		return lastFixTime;
	}

	public final boolean isLocationStale() {
		// lastFixTime starts at 0, so this returns true until the first fix. After a fix at time
		// t, it becomes true once the current time passes t + 300000 ms.
		return System.currentTimeMillis() - lastFixTime > SCAN_SPAN_MS;
	}

	private BDLocation getLastLocation() {
		return lastLocation;
	}

	public final void notifyListeners(MXArea area) {
		for (LocationListener listener : listeners) {
			listener.onLocation(area);
		}
	}

	public final double getLongitude() {
		double lng;
		// With no fix this session, the saved longitude is returned, or 113 if none was ever
		// saved.
		if (getLastLocation() != null) {
			lng = getLastLocation().getLongitude();
		} else {
			lng = PreferenceUtil.getFloat( "PREFERENCE_KEY_LNG", 113f);
		}
		return lng;
	}

	public final double getLatitude() {
		double lat;
		if (getLastLocation() != null) {
			lat = getLastLocation().getLatitude();
		} else {
			// Same fallback as getLongitude, with 23 as the default.
			lat = PreferenceUtil.getFloat( "PREFERENCE_KEY_LAT", 23f);
		}
		return lat;
	}

	public final String getCityCode() {
		String cityCode;
		if (getLastLocation() != null) {
			cityCode = getLastLocation().getCityCode();
		} else {
			// Returns an empty string when no city code has been saved.
			cityCode = PreferenceUtil.getString( "PREFERENCE_KEY_CITYCODE", "");
		}
		return cityCode;
	}

	private static void saveLocation(double lng, double lat, String cityCode) {
		PreferenceUtil.putFloat( "PREFERENCE_KEY_LNG", (float) lng);
		PreferenceUtil.putFloat( "PREFERENCE_KEY_LAT", (float) lat);
		PreferenceUtil.putString( "PREFERENCE_KEY_CITYCODE", cityCode);
	}
}
