/*
 * Declares one no-argument callback, onCacheCleared, which CacheClearPopup calls after deletion.
 */
package com.mimeno.cinderella.ui.widget;

public interface OnCacheClearedListener
{
    public void onCacheCleared();
}
