package com.mimeno.cinderella.callback;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.mimeno.cinderella.response.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * A request whose JSON answer is parsed with Gson into type, which must be a BaseResponse
 * subclass. A code of 0 reaches the callback's onSuccess; any other server code goes to onFail
 * with that code and message. Network and parse errors go to onFail as CODE_ERROR.
 */
public class ApiRequest<T> extends Request<T> {

  /** Default charset for parsing the response. */
  protected static final String PROTOCOL_CHARSET = "utf-8";

  /**
   * May be null; then the result is dropped.
   */
  private final ResponseCallback<T> callback;
  private final Gson gson;
  private final Type type;
  private final Map<String, String> params;

  public ApiRequest(int method, String url, ResponseCallback<T> callback, Gson gson, Type type) {
    this(method, url, callback, gson, type, null);
  }

  /**
   * method is 0 = GET, 1 = POST, 2 = PUT, 3 = DELETE, as in Request.Method. params, when not null,
   * are sent form-encoded in the body.
   */
  public ApiRequest(int method, String url, ResponseCallback<T> callback, Gson gson, Type type,
      Map<String, String> params) {
    super(method, url, null);
    this.callback = callback;
    this.gson = gson;
    this.type = type;
    this.params = params;
  }

  /**
   * The context becomes the tag, so cancelAll(context) drops this request.
   */
  public final void setContext(Context context) {
    setTag(context);
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return params;
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse response) {
    try {
      String json = new String(response.data,
          HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
      T result = gson.fromJson(json, type);
      if (result == null) {
        return Response.error(new ParseError(response));
      }
      // parseExtras works on the parsed body, so it runs only for a successful code, after Gson.
      if (result instanceof BaseResponse && ((BaseResponse) result).isSuccess()) {
        ((BaseResponse) result).parseExtras();
      }
      return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (RuntimeException e) {
      // Gson syntax errors, and a parseExtras that meets a body it cannot use.
      return Response.error(new ParseError(e));
    }
  }

  @Override
  protected void deliverResponse(T response) {
    if (callback == null) {
      return;
    }
    BaseResponse result = (BaseResponse) response;
    if (result.isSuccess()) {
      callback.onSuccess(response);
    } else {
      callback.onFail(result.getCode(), result.getMessage());
    }
  }

  @Override
  public void deliverError(VolleyError error) {
    if (callback != null) {
      String message = error.getMessage() != null ? error.getMessage() : error.toString();
      callback.onFail(BaseResponse.CODE_ERROR, message);
    }
  }
}
