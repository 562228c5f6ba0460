package com.mimeno.cinderella.callback;

import android.net.http.AndroidHttpClient;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.HttpClientStack;
import com.mimeno.cinderella.CinderellaApplication;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ByteArrayEntity;

import java.io.IOException;
import java.net.URI;
import java.util.Map;

/**
 * Separate RequestQueue backed by an AndroidHttpClient.
 * 
 * @Title HttpRequestQueue.java
 */

public class HttpRequestQueue {
	/**
	 * Created lazily by getInstance, so the AndroidHttpClient is built only on first use.
	 */
	private static HttpRequestQueue instance = null;
	private RequestQueue requestQueue = null;

	/**
	 * Uses its own AndroidHttpClient with user agent "volley/0" instead of the application queue;
	 * ApiClient.execute sends DELETE requests through here.
	 */
	private HttpRequestQueue() {
		AndroidHttpClient httpClient = AndroidHttpClient.newInstance("volley/0");
		HttpClientStack httpStack = new HttpClientStack(httpClient) {
			// The stock stack sends DELETE without a body; this one sends its signed form as
			// POST and PUT do, since ApiClient puts DELETE parameters there.
			@Override
			public HttpResponse performRequest(Request<?> request, Map<String, String> headers)
					throws IOException, AuthFailureError {
				if (request.getMethod() != Request.Method.DELETE || request.getBody() == null) {
					return super.performRequest(request, headers);
				}
				HttpEntityEnclosingRequestBase delete = new HttpEntityEnclosingRequestBase() {
					@Override
					public String getMethod() {
						return "DELETE";
					}
				};
				delete.setURI(URI.create(request.getUrl()));
				delete.setHeader("Content-Type", request.getBodyContentType());
				delete.setEntity(new ByteArrayEntity(request.getBody()));
				return mClient.execute(delete);
			}
		};
		requestQueue = Volley.newRequestQueue(CinderellaApplication.instance, httpStack, 1);
	}

	/**
	 * The second null check inside the lock keeps two racing callers from both building an
	 * instance.
	 */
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
