/*
 * Declares two callbacks, onTakePhoto and onChoosePhoto, one per photo choice.
 */
package com.mimeno.cinderella.ui.widget;

public interface AvatarPickListener
{
    public void onTakePhoto();
    public void onChoosePhoto();
}
