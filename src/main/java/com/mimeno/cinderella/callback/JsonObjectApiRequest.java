package com.mimeno.cinderella.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form-encoded POST request whose response body is parsed as a
 * {@link org.json.JSONObject}.
 */
public final class JsonObjectApiRequest extends Request {

  private Map<String, String> params;

  /** Default charset for parsing the response. */
  protected static final String PROTOCOL_CHARSET = "utf-8";

  /**
   * May be null; then successful results are dropped.
   */
  private final Listener<JSONObject> listener;

  @Override
  protected final  void deliverResponse(final Object response) {
    final JSONObject result = (JSONObject)response;
    if (listener != null) {
      listener.onResponse(result);
    }
  }


  /**
   * Creates a new request.
   * @param url URL to post to
   * @param params A map of parameters to be posted along with the request.
   * @param listener Listener to receive the JSON response
   * @param errorListener Error listener
   */
  private JsonObjectApiRequest(String url,Map<String, String> params, Listener<JSONObject> listener,
                           ErrorListener errorListener) {
    // POST, matching the form-encoded header below.
    super(Request.Method.POST, url, errorListener);
    this.params = params;
    this.listener = listener;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return params;
  }

  private void notifyListener(JSONObject obj){
    if (listener != null) {
      listener.onResponse(obj);
    }
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // A new map on each call, holding only the form-urlencoded content type.
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    return headers;
  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      String jsonString = new String(response.data,
          HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
      return Response.success(new JSONObject(jsonString),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (JSONException je) {
      return Response.error(new ParseError(je));
    }
  }
}
