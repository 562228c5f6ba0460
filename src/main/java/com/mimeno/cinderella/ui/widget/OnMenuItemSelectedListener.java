package com.mimeno.cinderella.ui.widget;

/**
 * The item arrives as Object, so receivers cast it to the menu's element type.
 */
public interface OnMenuItemSelectedListener
{
    /**
     * Invoked with the item that was selected in a menu.
     * 
     * @param source
     *            The menu the item was selected in.
     * @param item
     *            The selected item.
     */
    public void onMenuItemSelected(MXBaseMenu source, Object item);
}
