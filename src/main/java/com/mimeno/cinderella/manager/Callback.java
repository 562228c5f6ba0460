/*
 * Single no-argument action that Callbacks stores and runs from invokeAll.
 */
package com.mimeno.cinderella.manager;

public abstract interface Callback
{
  public abstract void run();
}
