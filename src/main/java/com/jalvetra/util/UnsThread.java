/*
 * Wraps java.lang.Thread and keeps a static map from each Thread to its wrapper, filled by init
 * when a wrapper is built. A subclass overrides run; the wrapped thread calls run2, which runs it
 * and then drops the map entry. The static methods read that map or pass straight through to
 * Thread.
 */
package com.jalvetra.util;

import com.jalvetra.log.ILogger;
import com.jalvetra.log.UnsLoggerHelper;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UnsThread {
	private static ILogger logger = UnsLoggerHelper.getDefaultLogger();
	/**
	 * Every instance is registered here when it is built; one started through start is removed
	 * when its body returns.
	 */
	private static Map<Thread, UnsThread> threads = new ConcurrentHashMap<Thread, UnsThread>();
	private Thread thread;

	public static final Collection<UnsThread> getAllThreads() {
		return threads.values();
	}

	public static final void printAllThreads() {
		for (UnsThread thread : threads.values()) {
			logger.i(new StringBuilder(thread.getName()).append(":").append(thread.isInterrupted()).toString());
		}
	}

	public static void sleep(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	public static void sleep(long millis, int nanos) throws InterruptedException {
		Thread.sleep(millis, nanos);
	}

	/**
	 * Each call builds a fresh wrapper and, through init, replaces the map entry for the calling
	 * thread.
	 */
	public static UnsThread currentThread() {
		return new UnsThread(Thread.currentThread());
	}

	private UnsThread(Thread thread) {
		this.thread = thread;
		init();
	}

	public UnsThread(String name) {
		// The anonymous Thread forwards to run2, so a subclass's run executes on the new thread.
		this.thread = new Thread(name) {
			public void run() {
				run2();
			}
		};
		init();
	}

	public UnsThread(ThreadGroup group, String name) {
		this.thread = new Thread(group, name) {
			public void run() {
				run2();
			}
		};
		init();
	}

	private void init() {
		threads.put(thread, this);
	}

	public void start() {
		thread.start();
	}

	public String getName() {
		return thread.getName();
	}

	public boolean isInterrupted() {
		return thread.isInterrupted();
	}

	public void interrupt() {
		thread.interrupt();
	}

	private void run2() {
		try {
			run();
		} finally {
			// Runs even when run throws, so a started thread always leaves the map.
			threads.remove(thread);
		}
	}

	public void run() {
		logger.i("UnsThread run()");
	}
}
