/*
 * Lets callers learn when an area request has finished, whether it succeeded or failed.
 */
package com.mimeno.cinderella.location;

public interface AreaCallback {

	public void onAreasChanged();

}
