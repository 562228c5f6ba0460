/*
 * Computes request signatures. `buildQuery` joins parameters sorted by key as key=value pairs with
 * '&', without encoding. `sign` appends '&' and the salt, optionally URL-decodes the whole string,
 * then returns its MD5 in upper case. `ApiClient` signs every request this way.
 */
package com.mimeno.cinderella.callback;

import android.content.Context;

import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.util.AppUtils;
import com.mimeno.cinderella.util.Md5Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * API签名计算器
 * 
 * @Title ApiSigner.java
 */

public final class ApiSigner {

	/**
	 * Sent as the `v` parameter and included in every signed string.
	 */
	public final static String API_VERSION = "2.0";


	private static String md5Upper(String salt, String version, String v) {
		String orignal = version + v + salt;
		String sign = Md5Util.md5(orignal);
		return sign.toUpperCase();
	}

	public static String buildQuery(Map<String, String> params) {
		String query = "";
		if (params != null) {
			Object[] keys = params.keySet().toArray();
			// Sorting by key makes the query independent of map order, so the same parameters
			// always sign alike.
			Arrays.sort(keys);
			int count = 0;
			for (Object key : keys) {
				// The `+ ""` turns a null value into "null", e.g. {v=2.0, a=null} gives
				// "a=null&v=2.0"; an empty or null map gives "".
				String value = params.get(key) + "";
				query += (key + "=" + value);
				count++;
				if (count != keys.length) {
					query += "&";
				}
			}
		}
		AppUtils.logDebug("url_log:"+query);
		return query;
	}

	private static HashMap buildSignedParams() {
		HashMap params = new HashMap();
		String sign = sign(ApiConstants.SIGN_SALT, "v=" + API_VERSION, true);
		params.put("v", API_VERSION);
		params.put("sign", sign);
		return params;
	}

	private static void registerContext(Context context) {
		if (context != null) {
			CinderellaApplication.requestQueue.cancelAll(context);
		}
	}

	private static String signUpper(String salt, String content) {
		return sign(salt, content, true);
	}

	public static String sign(String salt, String content, boolean decode) {
		String orignal = content + "&" + salt;
		String sign = "";
		if (decode) {
			// Decoding covers the salt as well as the content.
			orignal = AppUtils.urlDecode(orignal);
		}
		sign = Md5Util.md5(orignal);
		return sign.toUpperCase();
	}
}
