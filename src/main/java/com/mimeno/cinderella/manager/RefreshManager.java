/*
 * Lazily created singleton that broadcasts a refresh signal. refresh calls onRefresh on every
 * registered listener in insertion order, synchronously on the calling thread.
 */
package com.mimeno.cinderella.manager;

import java.util.ArrayList;
import java.util.List;

public class RefreshManager {
	private static volatile RefreshManager instance;
	private List<RefreshListener> listeners;

	public static RefreshManager getInstance() {
		// Double-checked locking on the volatile field creates one instance even if threads race
		// on first use.
		if (instance == null) {
			synchronized (RefreshManager.class) {
				if (instance == null) {
					instance = new RefreshManager();
				}
			}
		}
		return instance;
	}

	private RefreshManager() {
		listeners = new ArrayList<RefreshListener>();
	}

	public final void addListener(RefreshListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public final void removeListener(RefreshListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public final void refresh() {
		for (RefreshListener listener : listeners) {
			listener.onRefresh();
		}
	}

}
