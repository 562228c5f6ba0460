/*
 * Declares one no-argument callback, onAreaLoaded, with no return value.
 */
package com.mimeno.cinderella.ui.widget;

public interface AreaLoadListener
{
    public void onAreaLoaded();
}
