/*
 * Declares one no-argument callback, onRuleChanged, which OrderRuleMenu stores as its listener.
 */
package com.mimeno.cinderella.ui.widget;

public interface OnOrderRuleChangeListener
{
    public void onRuleChanged();
}
