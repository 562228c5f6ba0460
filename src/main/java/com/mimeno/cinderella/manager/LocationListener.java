/*
 * Receives the area passed to LocationManager.notifyListeners, which may be null.
 */
package com.mimeno.cinderella.manager;

import com.mimeno.cinderella.bean.MXArea;

public abstract interface LocationListener {
	public abstract void onLocation(MXArea area);
}
