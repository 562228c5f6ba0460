package com.mimeno.cinderella.ui.widget;

/**
 * Takes no arguments, so success and failure look the same here.
 */
public interface OnFinishedListener
{
    /** This method is invoked for notifying the completed event */
    public void onFinished();
}
