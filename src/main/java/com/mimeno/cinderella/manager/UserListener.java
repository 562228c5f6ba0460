/*
 * Receives the new User from UserManager.setUser; the User is null after logout.
 */
package com.mimeno.cinderella.manager;

import com.mimeno.cinderella.bean.User;

public abstract interface UserListener {
	public abstract void onChange(User user);
}
