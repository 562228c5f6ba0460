/*
 * Callback that AttentionManager invokes with the new AttenType on notification.
 */
package com.mimeno.cinderella.manager;

public abstract interface AttentionListener
{
  public abstract void onAttentionChanged(AttentionManager.AttenType attenType);
}
