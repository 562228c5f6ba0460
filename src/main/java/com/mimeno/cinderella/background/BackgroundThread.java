/*
 * Runs posted work on one shared, lazily created HandlerThread. Each static entry point takes the
 * class lock and calls ensureStarted, so the first caller creates and starts the thread and builds
 * a Handler on its Looper, and later calls reuse both. Runnables queued through that Handler run
 * one at a time on the single thread, in posting order unless posted at the front.
 */
package com.mimeno.cinderella.background;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

// wrapper for thread,support pointing request to handled by background thread.
public class BackgroundThread extends HandlerThread {
    private static BackgroundThread instance;
    private static Handler handler;

    public BackgroundThread() {
        super("BackgroundThread", Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Callers must hold the class lock, or two threads could each create a thread. start() must
     * come before getLooper(), because getLooper returns null for a thread that is not alive and
     * otherwise waits until the Looper is ready.
     */
    private static void ensureStarted() {
        if (instance == null) {
            instance = new BackgroundThread();
            instance.start();
            handler = new Handler(instance.getLooper());
        }
    }

    private static BackgroundThread getInstance() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return instance;
        }
    }

    private static Handler getHandler() {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            return handler;
        }
    }

    // post request into background thread.
    public static void post(Runnable runnable) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            handler.post(runnable);
        }
    }

    /**
     * Posting at the front of the queue makes the change run before work already waiting.
     * setThreadPriority with one argument changes the calling thread, so running it inside the
     * Runnable changes the background thread and not the caller.
     */
    private static void applyPriority(boolean fastRequest) {
        synchronized (BackgroundThread.class) {
            ensureStarted();
            if (fastRequest) {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(
                                android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                });
            } else {
                handler.postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        Process.setThreadPriority(
                                android.os.Process.THREAD_PRIORITY_DEFAULT);
                    }
                });
            }
        }

    }
}
