/*
 * Singleton that holds the signed-in User and the avatar file and URI. getUser returns the cached
 * user, or else restores it from a Base64 preference holding a Java-serialized object. setUser
 * caches, saves and notifies listeners, and logout clears the avatar fields and then sets a null
 * user.
 */
package com.mimeno.cinderella.manager;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.mimeno.cinderella.bean.User;
import com.mimeno.cinderella.util.PreferenceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;

public class UserManager {
	private static volatile UserManager instance;
	private User user;
	private File avatarFile;
	private Uri avatarUri;
	/**
	 * Notified from setUser in insertion order on the caller's thread.
	 */
	private ArrayList<UserListener> listeners = new ArrayList<UserListener>();

	private UserManager() {

	}

	public static UserManager getInstance() {
		if (instance == null) {
			synchronized (UserManager.class) {
				if (instance == null) {
					instance = new UserManager();
				}
			}
		}
		return instance;
	}

	public final void addListener(UserListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public final void removeListener(UserListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	private void notifyChange(User user) {
		for (UserListener listener : listeners) {
			listener.onChange(user);
		}
	}

	public final void setAvatarFile(File file) {
		this.avatarFile = file;
	}

	public final File getAvatarFile() {
		return this.avatarFile;
	}


	public final void setAvatarUri(Uri uri) {
		this.avatarUri = uri;
	}

	public final Uri getAvatarUri() {
		return this.avatarUri;
	}
	
	public final User getUser() {
		if (user != null) {
			return user;
		}
		// Reached whenever nothing is cached, including after logout, so each such call reads
		// preferences again.
		String objectToRead = PreferenceUtil.getString("PREFERENCE_KEY_USER_1", "");

		if (!TextUtils.isEmpty(objectToRead)) {
			// deserialize
			byte[] byteArray = Base64.decode(objectToRead, Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
			try {
				ObjectInputStream objectIn = new ObjectInputStream(bais);
				// The cast requires the stored object to be a User; any other class ends in the
				// catch and leaves user null.
				user = (User) objectIn.readObject();
			} catch (Exception e) {
				// an unreadable stored user is treated as no user
			}

		}

		return this.user;
	}

	public final void setUser(User userIn) {

		this.user = userIn;
		PreferenceUtil.putObject( userIn, "PREFERENCE_KEY_USER_1");
		
		// Listeners run only after both the cache update and the save.
		for (UserListener listener : listeners) {
			listener.onChange(userIn);
		}
	}
	
	public final void logout()
	{
		// The avatar fields are cleared before setUser, so listeners never see an old avatar with
		// the null user.
		this.avatarFile = null;
		this.avatarUri = null;
		setUser(null);
	}

	public final boolean isLoggedIn() {
		return getUser() != null;
	}

}
