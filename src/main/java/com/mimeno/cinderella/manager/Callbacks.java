/*
 * Static registry of Callback actions. register appends, unregister removes one matching entry,
 * and invokeAll runs them in registration order on the caller's thread.
 */
package com.mimeno.cinderella.manager;

import java.util.ArrayList;

public final class Callbacks
{
  private static ArrayList<Callback> callbacks = new ArrayList<Callback>();

  private Callbacks() {}

  public static void register(Callback callback) {
    // Nulls are dropped; duplicates are kept and run once per registration.
    if (callback != null)
      callbacks.add(callback);
  }

  public static void unregister(Callback callback) {
    if ((callback != null) && (callbacks.contains(callback))) {
      callbacks.remove(callback);
    }
  }

  public static void invokeAll() {
    if (callbacks != null)
      for (Callback callback : callbacks)
        if (callback != null) {
          callback.run();
        }
        else
          callbacks.remove(callback);
  }

  private static void invoke(Callback callback)
  {
    if (callback != null)
      callback.run();
  }
}
