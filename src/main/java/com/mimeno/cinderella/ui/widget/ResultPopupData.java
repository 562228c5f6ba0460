/*
 * Holds the resource ids and click listeners that ResultPopup binds; a text id of 0 or less hides
 * that button.
 */
package com.mimeno.cinderella.ui.widget;

import android.view.View;

public final class ResultPopupData {
    
    public int iconRes;

    public int titleRes;
    
    public int messageRes;
    
    public int cancelTextRes;
    
    public int sureTextRes;

    public View.OnClickListener cancelListener;

    public View.OnClickListener sureListener;
}
