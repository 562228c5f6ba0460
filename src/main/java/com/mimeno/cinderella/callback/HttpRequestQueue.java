/*
 * Lazily creates a single Volley queue running over `AndroidHttpClient` through `HttpClientStack`;
 * `ApiClient` sends DELETE requests here.
 */
package com.mimeno.cinderella.callback;

import android.net.http.AndroidHttpClient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HttpClientStack;
import com.mimeno.cinderella.CinderellaApplication;

/**
 * Separate RequestQueue backed by an AndroidHttpClient.
 * 
 * @Title HttpRequestQueue.java
 */

public class HttpRequestQueue {
	private static volatile HttpRequestQueue instance = null;
	private RequestQueue requestQueue = null;

	private HttpRequestQueue() {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("volley/0");
		HttpClientStack httpStack = new HttpClientStack(httpClient);
		// A pool size of 1 runs requests one at a time; `CinderellaApplication.instance` must
		// already be set before the first `getInstance`.
		requestQueue = Volley.newRequestQueue(CinderellaApplication.instance, httpStack, 1);
	}

	public static HttpRequestQueue getInstance() {
		if (instance == null) {
			synchronized (HttpRequestQueue.class) {
				if(instance == null) {
					instance = new HttpRequestQueue();
				}
			}
		}
		return instance;
	}

	public final void addRequest(Request req) {
		requestQueue.add(req);
	}
}
