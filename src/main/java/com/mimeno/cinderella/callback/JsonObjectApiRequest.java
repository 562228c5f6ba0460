package com.mimeno.cinderella.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.i;
import com.android.volley.n;
import com.android.volley.o;
import com.android.volley.p;
import com.android.volley.toolbox.l;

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
  private final p<JSONObject> listener;

  @Override
  protected final  void b(final Object response) {
    final JSONObject result = (JSONObject)response;
    if (listener != null) {
      listener.a(result);
    }
  }


  /**
   * Creates a new request.
   * @param url URL to post to
   * @param params A map of parameters to be posted along with the request.
   * @param listener Listener to receive the JSON response
   * @param errorListener Error listener
   */
  private JsonObjectApiRequest(String url,Map<String, String> params, p<JSONObject> listener,
                           o errorListener) {
    // 1 is the method code ApiClient.execute uses for POST, matching the form-encoded header
    // below.
    super(1, url, errorListener);
    this.params = params;
    this.listener = listener;
  }

  @Override
  protected Map<String, String> m() throws AuthFailureError {
    return params;
  }

  private void notifyListener(JSONObject obj){
    if (listener != null) {
      listener.a(obj);
    }
  }

  @Override
  public Map<String, String> i() throws AuthFailureError {
    // A new map on each call, holding only the form-urlencoded content type.
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("Content-Type", "application/x-www-form-urlencoded");
    return headers;
  }

  @Override
  protected n<JSONObject> a(i response) {
    try {
      String jsonString = new String(response.b,
          l.a(response.c, PROTOCOL_CHARSET));
      return n.a(new JSONObject(jsonString),
          l.a(response));
    } catch (UnsupportedEncodingException e) {
      return n.a(new ParseError(e));
    } catch (JSONException je) {
      return n.a(new ParseError(je));
    }
  }
}
