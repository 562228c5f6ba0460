/*
 * Keeps liked profile IDs both as a set and as a comma-joined preference string. The constructor
 * loads the string into the set, addLike appends to the string, and removeLike rebuilds it from
 * the set. isLiked consults only the set.
 */
package com.mimeno.cinderella.manager;

import android.text.TextUtils;

import com.mimeno.cinderella.util.PreferenceUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LikeManager {
	private static volatile LikeManager instance;
	public String likes = null;
	private Set<String> likedSet = null;

	private LikeManager() {
		likedSet = new HashSet<String>();
		likes = PreferenceUtil.getString( "PREFERENCE_KEY_LIKES", "");
		if (!TextUtils.isEmpty(likes)) {
			// IDs must not contain commas, because an ID such as "a,b" would be reloaded as two
			// IDs.
			likedSet.addAll(Arrays.asList(likes.split(",")));
		}
	}

	public static LikeManager getInstance() {

		if (instance == null) {
			synchronized (LikeManager.class) {
				if (instance == null) {
					instance = new LikeManager();
				}
			}
		}
		return instance;
	}
	
	public final boolean isLiked(String profileId)
	{
		return likedSet == null ? false : likedSet.contains(profileId);
	}
	
	public final void addLike(String profileId)
	{
		if (TextUtils.isEmpty(profileId))
			return;

		// A repeat like skips the write, so "a,b" plus "b" stays "a,b".
		if (!likedSet.add(profileId)) {
			return;
		}

		if (TextUtils.isEmpty(likes)) {
			likes = profileId;
		} else {
			likes += "," + profileId;
		}
		PreferenceUtil.putString( "PREFERENCE_KEY_LIKES", likes);
	}

	public final void removeLike(String profileId) {
		if (TextUtils.isEmpty(profileId)) {
			return;
		}

		likedSet.remove(profileId);
		if (likedSet.size() > 0) {
			StringBuilder accum = new StringBuilder();
			Iterator it = likedSet.iterator();

			while (it.hasNext()) {
				String s = (String) it.next();
				// The string is rebuilt from the HashSet, so its stored order can differ from the
				// order in which likes were added.
				accum.append(accum.length() > 0 ? "," + s : s);
			}
			likes = accum.toString();
		} else {
			likes = "";
		}
		PreferenceUtil.putString( "PREFERENCE_KEY_LIKES", likes);
	}
}
