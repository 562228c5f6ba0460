package com.mimeno.cinderella.ui.widget;

/**
 * Listens for a menu being selected.
 */
public interface OnMenuSelectedListener
{
	/**
	 * @param subject
	 *            The menu that was selected.
	 */
	public void onMenuSelected(MXBaseMenu subject);
}
