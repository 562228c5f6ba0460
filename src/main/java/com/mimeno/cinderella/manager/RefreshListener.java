/*
 * Receives RefreshManager.refresh calls; onRefresh carries no data.
 */
package com.mimeno.cinderella.manager;

public abstract interface RefreshListener {
	public abstract void onRefresh();
}
