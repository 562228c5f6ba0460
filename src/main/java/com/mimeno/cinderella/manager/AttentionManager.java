/*
 * Process-wide hub that sends an AttenType to every registered listener. notifyAttention calls
 * each listener in registration order, synchronously on the calling thread.
 */
package com.mimeno.cinderella.manager;

import java.util.ArrayList;
import java.util.List;

public class AttentionManager {
	private static volatile AttentionManager instance;
	private List<AttentionListener> listeners;

	private AttentionManager() {
		listeners = new ArrayList<AttentionListener>();
	}
	
	public static AttentionManager getInstance() {
		if (instance == null) {
			synchronized (AttentionManager.class) {
				if (instance == null) {
					instance = new AttentionManager();
					
				}
			}
		}
		return instance;
	}
	
	/**
	 * Duplicates are not filtered, so a listener added twice is called twice, and removeListener
	 * drops only one copy.
	 */
	public final void addListener(AttentionListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}
	
	public final void removeListener(AttentionListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}
	
	public final void notifyAttention(AttenType type) {
		for (AttentionListener listener : this.listeners) {
			listener.onAttentionChanged(type);
		}
	}

	public enum AttenType
	{
		Hospital,
		Service,
		Doctor;
		private AttenType() {}
	}

}
