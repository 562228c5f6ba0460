/*
 * A request outcome: `onSuccess` receives the parsed result, while `onFail` receives a code and a
 * message.
 */
package com.mimeno.cinderella.callback;

public interface ResponseCallback<T> {
   void onSuccess(T result);

   void onFail(int code, String message);
}
