/*
 * Declares one no-argument callback, onCancel, with no return value.
 */
package com.mimeno.cinderella.ui.widget;

public interface OnCancelListener
{
    public void onCancel();
}
