/*
 * Singleton relay for status changes. notifyStatus passes the status string and enabled flag
 * unchanged to each registered listener, in insertion order, on the caller's thread.
 */
package com.mimeno.cinderella.manager;

import java.util.ArrayList;
import java.util.List;

public class StatusManager {
	private static volatile StatusManager instance;
	private List<StatusListener> listeners;

	public static StatusManager getInstance() {
		if (instance == null) {
			synchronized (StatusManager.class) {
				if (instance == null) {
					instance = new StatusManager();
				}
			}
		}
		return instance;
	}

	private StatusManager() {
		listeners = new ArrayList<StatusListener>();
	}

	public final void addListener(StatusListener listener) {
		if (listener != null) {
			// There is no duplicate check, so a listener added twice receives each status twice
			// until it is removed twice.
			listeners.add(listener);
		}
	}

	public final void removeListener(StatusListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public final void notifyStatus(String status, boolean isEnable) {
		for (StatusListener listener : listeners) {
			listener.onStatusChanged(status, isEnable);
		}
	}
}
