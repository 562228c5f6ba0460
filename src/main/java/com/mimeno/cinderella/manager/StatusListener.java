/*
 * Receives a status string and enabled flag from StatusManager.notifyStatus.
 */
package com.mimeno.cinderella.manager;

public abstract interface StatusListener {
	public abstract void onStatusChanged(String status, boolean isEnable);
}
