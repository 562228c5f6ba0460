/*
 * Keeps the list of areas and the current area for the user's city, loaded from the area endpoint.
 * requestAreas sends the request with the city code from the manager package's LocationManager and
 * registers the callback. On success the list and current area are replaced and a non-empty area
 * is saved as the city. Both success and failure call back every registered listener. Listeners
 * stay registered until removeListener, so each later response reaches them too.
 */
package com.mimeno.cinderella.location;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.Location;
import com.mimeno.cinderella.bean.MXArea;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.util.PreferenceUtil;
import com.mimeno.cinderella.callback.ApiClient;
import com.mimeno.cinderella.callback.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class LocationManager implements ResponseCallback {

	/**
	 * The field is volatile so the double-checked lock in getInstance publishes a fully built
	 * instance.
	 */
	private static volatile LocationManager instance;

	private MXArea currentArea = null;
	private boolean loading = false;

	/**
	 * getAreas returns this list itself, and it is cleared and refilled in place on each success,
	 * so callers holding it see the new contents.
	 */
	private ArrayList<MXArea> areas = new ArrayList<MXArea>();

	private ArrayList<AreaCallback> listeners = new ArrayList<AreaCallback>();

	private LocationManager() {
	}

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

	public static boolean isSupported() {
		return true;
	}

	public final ArrayList<MXArea> getAreas() {
		return areas;
	}

	public final void requestAreas(Context context, AreaCallback callback) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The city code comes from the same-named manager in another package. Without one, the
		// request is sent with no parameters.
		String cityCode = com.mimeno.cinderella.manager.LocationManager.getInstance().getCityCode();
		if (!TextUtils.isEmpty(cityCode)) {
			params.put("city_code", cityCode);
		}

		Type type = new TypeToken<ObjectResponse<Location>>() {
		}.getType();

		ApiClient.getInstance().getWithParams(context, ApiConstants.AREA_URL, params, type, this);

		// The same callback passed twice is registered only once, because addListener skips
		// duplicates.
		addListener(callback);
	}

	private void addListener(AreaCallback callback) {
		if (callback == null) {
			return;
		}

		if (!listeners.contains(callback)) {
			listeners.add(callback);
		}
	}

	public final void removeListener(AreaCallback callback) {
		listeners.remove(callback);
	}

	public final MXArea getCurrentArea() {
		return currentArea;
	}

	private void notifyListeners() {
		loading = false;

		// A copy is iterated so that a listener removing itself inside onAreasChanged does not
		// break the loop.
		for (AreaCallback listener : new ArrayList<AreaCallback>(listeners)) {
			if (listener != null) {
				listener.onAreasChanged();
			}
		}
	}

	private void handleResponse(ObjectResponse<Location> result) {
		Location location = result.getBody();

		// Clearing first means each response replaces the earlier areas rather than merging with
		// them.
		areas.clear();
		areas.addAll(location.getAreaList());
		currentArea = location.getLocation();
		if (currentArea != null && !currentArea.isEmpty()) {
			PreferenceUtil.setCity(currentArea);
		}

		notifyListeners();
	}

	@Override
	public void onFail(int errorCode, String errorMsg) {
		// Failure still notifies, so listeners waiting on a request always hear back; the old
		// areas stay as they were.
		notifyListeners();
	}

	@Override
	public void onSuccess(Object result) {
		handleResponse((ObjectResponse<Location>) result);
	}

}
