/*
 * A POST `ApiRequest` whose body is a `MultipartBody` written into memory. The content type comes
 * from that body, no extra headers are added, and the response is parsed by the parent with the
 * given Gson and Type.
 */
package com.mimeno.cinderella.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public final class MultipartRequest<T> extends ApiRequest<T> {
  private MultipartBody body;

  public MultipartRequest(String url,
      ResponseCallback callback, MultipartBody body, Gson gson, Type type)
      throws FileNotFoundException {
    super(Request.Method.POST, url, callback, gson, type);
    this.body = body;
  }

  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    // Returning null keeps Volley from building a form body, so `getBody` alone supplies the
    // payload.
    return null;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {
    // No extra headers, so the multipart content type comes only from `getBodyContentType`.
    return Collections.emptyMap();
  }

  @Override
  public String getBodyContentType() {
    return body.getContentType().getValue();
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    // An IOException is logged and reported as an error, so no partial body is sent.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try {
      body.writeTo(bos);
    } catch (IOException e) {
      VolleyLog.e("IOException writing to ByteArrayOutputStream");
      // `AuthFailureError` is the only checked exception `getBody` may declare.
      throw new AuthFailureError("IOException writing to ByteArrayOutputStream", e);
    }
    return bos.toByteArray();
  }
}
