/*
 * Declares one no-argument callback, onConfirm, with no return value.
 */
package com.mimeno.cinderella.ui.widget;

public interface OnConfirmListener
{
    public void onConfirm();
}
