package com.mimeno.cinderella.ui.widget;

/**
 * The result is untyped, so receivers cast it to what the sender passes.
 */
public interface OnResultListener
{

    /**
     * This method is invoked for notifying the completed event
     * 
     * @param result
     *            The result of the operation.
     */
    public void onResult(Object result);
}
