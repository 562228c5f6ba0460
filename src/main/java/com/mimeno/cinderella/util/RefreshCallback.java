/*
 * Single-method callback that PtrRefreshHandler invokes each time a refresh begins.
 */
package com.mimeno.cinderella.util;

public interface RefreshCallback {

	void onRefresh();

}
