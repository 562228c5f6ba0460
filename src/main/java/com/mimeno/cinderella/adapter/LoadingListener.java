/*
 * Gets a start call before each order cancel or delete request, and a finish call when the request
 * succeeds or fails.
 */
package com.mimeno.cinderella.adapter;

public interface LoadingListener {
	void onRequestStart();
	void onRequestFinish();
}
