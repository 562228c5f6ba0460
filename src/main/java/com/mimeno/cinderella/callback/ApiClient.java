/*
 * Builds signed API requests and puts them on Volley queues. The `get`, `getWithParams`, `post`,
 * `put` and `delete` methods all funnel into `execute`. It adds the version `v` and an upper-case
 * MD5 `sign` from `ApiSigner`, then wraps everything in an `ApiRequest` with the shared Gson and
 * the caller's response Type. GET carries its signed parameters in the URL, while POST, PUT and
 * DELETE send them as form parameters, and DELETE also puts them in the query and uses
 * `HttpRequestQueue`. Uploads compress the image when possible and post it as a multipart form
 * with the logged-in user's id and token.
 */
package com.mimeno.cinderella.callback;

import android.content.Context;
import android.os.Build;

import com.android.volley.Request;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mimeno.cinderella.CinderellaApplication;
import com.mimeno.cinderella.ApiConstants;
import com.mimeno.cinderella.bean.MXUploadResult;
import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.manager.LocationManager;
import com.mimeno.cinderella.manager.UserManager;
import com.mimeno.cinderella.response.ObjectResponse;
import com.mimeno.cinderella.util.ImageUtil;
import com.mimeno.cinderella.util.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * ApiClient
 * @Title ApiClient.java
 */
public class ApiClient {
	private Gson gson;
	
	private static volatile ApiClient instance;
	
	
	private ApiClient() {
		// Serializes only `@Expose` fields, under upper-camel-case names, writing nulls and
		// pretty-printing; this one instance is handed to every request built here to parse
		// responses into the caller's Type.
		gson = new GsonBuilder()
        .excludeFieldsWithoutExposeAnnotation().enableComplexMapKeySerialization().serializeNulls()
        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).setPrettyPrinting().create();
	}
	
	/**
	 * Double-checked locking on the volatile field creates the instance once even when several
	 * threads call this first.
	 */
	public static ApiClient getInstance() {
		if (instance == null) {
			synchronized (ApiClient.class) {
				if (instance == null) {
					instance = new ApiClient();
				}
			}
		}
		return instance;
	}
	
	public Gson getGson() {
    return gson;
  }
	
	/**
     * get request; the signed parameters are appended to the url.
     * 
     * @param url
     *            url
     * @param type
     *            type of the response.
     */

	public final <T> String get(Context context, String url, Type type, ResponseCallback<T> listener){
		// Passing no parameters still yields a signed URL, since `execute` adds `v` and `sign`
		// itself.
		return getWithParams(context, url, null, type, listener) ;
	}
   	
	public final <T> String getWithParams(Context context, String url, Map<String,String> formParams, Type type, ResponseCallback<T> listener){
	  return execute(Request.Method.GET, context, url, formParams, null, type, listener);
	}

	/**
	 * add location parameters
	 * 
	 * @param formParams
	 */
	public static void addLocationParams(Map<String,String> formParams) {
		// A null map is silently ignored.
		if (formParams != null) {
			// US symbols force a '.' separator whatever the device locale, and the pattern always
			// prints ten decimals, e.g. 121.5 gives "121.5000000000"; since '#' needs no integer
			// digit, 0.5 gives ".5000000000".
			DecimalFormat format = new DecimalFormat("#.0000000000", new DecimalFormatSymbols(Locale.US));
			
			formParams.put("lng", format.format(LocationManager.getInstance().getLongitude()));
			formParams.put("lat", format.format(LocationManager.getInstance().getLatitude()));
		}
	}

    /**
     * urlencodeform post method
     */
    public final <T> String post(Context context,
    		String url,
    		Map<String,String> formParams,
    		Type type,
    		final ResponseCallback<T> listener
    ) {
    	// The map goes to `execute` as form parameters, with null URL parameters, so it is sent as
    	// the body.
    	return sendPost(context, url, formParams, type, listener) ;
    }
	
	private <T> String sendPost(Context context,
			final String url,
			Map<String,String> formParams,
    		Type type,
			final ResponseCallback<T> listener) {
	  return execute(Request.Method.POST, context, url, null, formParams, type, listener);
	}
    
	

    /**
     * put method.
     */
    public final <T> String put(Context context, String url,Map<String,String> formParams,Type type, ResponseCallback<T> listener){
    	return sendPut(context, url, formParams, type, listener);
    	
    }
    
    private <T> String sendPut(Context context,
			final String url,
			Map<String,String> formParams,
    		Type type,
			final ResponseCallback<T> listener){
        
    	return execute(Request.Method.PUT, context, url, null, formParams, type, listener);
    }

    public final <T> String delete(Context context, String url,Map<String,String> formParams,Type type, ResponseCallback<T> listener) {
    	return sendDelete(context, url, formParams, type, listener);
    }
    
    private <T> String sendDelete(Context context,
			final String url,
			Map<String,String> formParams,
    		Type type,
			final ResponseCallback<T> listener) {
        
    	return execute(Request.Method.DELETE, context, url, null, formParams, type, listener);
    }

	/**
	 * 上传文件
	 * 
	 * @Title uploadFile
	 * @param file  要上传的文件
	 * @param listener 回调
	 * @throws FileNotFoundException
	 */
	public final boolean uploadFile(Context context,
			File file,
			ResponseCallback listener) throws FileNotFoundException {
	    // When compression returns null the original file is sent through `FileBody`; otherwise
	    // the compressed bytes are sent under the file's own name.
	    byte[] data = ImageUtil.compressImageFile(file);
	    boolean ret = false;
	    if (data == null) {
	    	ret = uploadFileDirect(context, file, listener);
	    } else {
	    	ByteArrayInputStream is = new ByteArrayInputStream(data);
	    	String filename = file.getName();
	    	ret = uploadStream(context, filename, is, listener);
	    }
		return ret;
	}

	/**
	 * 上传数据流
	 * 
	 * @Title uploadStream
	 * @param filename 上传文件名称
	 * @param inputStream 文件输入流
	 * @throws FileNotFoundException
	 */
	private boolean uploadStream(Context context,
			String filename,
			InputStream inputStream,
			ResponseCallback listener) throws FileNotFoundException {
		
		StreamBody streamBody = new StreamBody(filename, inputStream);
		return sendMultipart(context, streamBody, listener);
	}

	/**
	 * 上传文件
	 * @Title uploadFileDirect
	 * @throws FileNotFoundException
	 * 
	 */
	private boolean uploadFileDirect(Context context,
									 File file,
									 ResponseCallback listener)
			throws FileNotFoundException {
		FileBody fileBody = new FileBody(file);
		return sendMultipart(context, fileBody, listener);
	}
	
	
	private boolean sendMultipart(Context context,
			Resource rawBody,
			final ResponseCallback listener) throws FileNotFoundException {
		// Without a logged-in user nothing is queued, false is returned and the listener is never
		// called.
		User user = UserManager.getInstance().getUser();
		if (user != null) {
			// The sign here covers only "v=" plus the version, URL-decoded, not the member id or
			// token.
			Asset[] pairs = new Asset[] {
			  new StringPart("member_id", String.valueOf(user.getId())),
			  new StringPart("token",user.getToken()),
			  new StringPart("v", ApiSigner.API_VERSION),
			  new StringPart("sign", ApiSigner.sign(ApiConstants.SIGN_SALT, "v=" + ApiSigner.API_VERSION, true)),
			  new FilePart("file", rawBody)
			};

			MultipartBody multipartBody = new MultipartBody(pairs);

			// The response is always parsed as `ObjectResponse<MXUploadResult>`, whatever type the
			// listener expects.
			MultipartRequest request = new MultipartRequest(
					ApiConstants.UPLOAD_URL,
					listener,
					multipartBody,
					gson,
					new TypeToken<ObjectResponse<MXUploadResult>>() {}.getType());

			request.setContext(context);

			CinderellaApplication.requestQueue.add(request);

      return true;
		}
		return false;
	}

  // method: a Request.Method code, GET, POST, PUT or DELETE
  private <T> String execute(int method, Context context,
      final String url,
      Map<String, String> urlParams,
      Map<String, String> formParams,
      Type type,
      final ResponseCallback<T> listener) {

    // Ends up as the form map given to `ApiRequest`; for GET it stays as the caller's form map,
    // which `getWithParams` always passes as null.
    Map<String, String> targetParamers = null;
    StringBuilder builder = new StringBuilder(url);
    // The caller's map is changed in place: `v` is added, the sorted query is signed without
    // URL-decoding, then `sign` is added. For example, {b=2, a=1} signs "a=1&b=2&v=2.0", and the
    // result is stored as `sign`.
    if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.DELETE) {
      targetParamers = formParams;
      if (targetParamers == null) {
        targetParamers = new HashMap<String, String>();
      }
      targetParamers.put("v", ApiSigner.API_VERSION);
      String paramsStr = ApiSigner.buildQuery(targetParamers);
      String sign = ApiSigner.sign(ApiConstants.SIGN_SALT, paramsStr, false);
      targetParamers.put("sign", sign);
      if (method == Request.Method.DELETE) {
        // The DELETE stack (HttpClientStack) sends no body, so the signed form goes in the query.
        builder.append("?").append(ApiSigner.buildQuery(targetParamers));
      }
    } else {
      // GET signs the URL parameters with URL-decoding on, and appends `sign` to the URL without
      // putting it in the map.
      if (urlParams == null) {
        urlParams = new HashMap<String, String>();
      }
      urlParams.put("v", ApiSigner.API_VERSION);
      String paramsStr = ApiSigner.buildQuery(urlParams);
      String sign = ApiSigner.sign(ApiConstants.SIGN_SALT, paramsStr, true);
      builder.append("?").append(paramsStr).append("&sign=").append(sign);
      targetParamers = formParams;
    }

    String result = builder.toString();
    // The log holds the full URL, sign and form values.
    LogUtil.info("ExampleNetworkDebug", "[Send Request]: " + result);
    LogUtil.info("ExampleNetworkDebug", "Http Method : " + method);
    LogUtil.info("ExampleNetworkDebug", "[PostData]: " + targetParamers);
    ApiRequest request = new ApiRequest(method
        ,result
        ,listener
        ,gson
        ,type
        ,targetParamers);

    request.setContext(context);
    // DELETE on API level 9 and above goes to the separate `HttpClientStack` queue; every other
    // request goes to the application queue.
    if (method == Request.Method.DELETE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
      HttpRequestQueue.getInstance().addRequest(request);
    } else {
      CinderellaApplication.requestQueue.add(request);
    }
    // Returns the final URL, which includes the query string for GET and DELETE.
    return result;
  }
}
