package com.jalvetra.util;

import com.jalvetra.log.ILogger;
import com.jalvetra.log.UnsLoggerHelper;

/**
 *
 * 可以保存多个数据，供线程直接访问<br/>
 * 启动时清空数据<br/>
 */

public abstract class UnsQueueThread<T> extends UnsBaseThread {
	private static ILogger logger = UnsLoggerHelper.getDefaultLogger();
	private int MAXSIZE = Integer.MAX_VALUE;
	private T[] queue = (T[]) new Object[200];
	private int f = 0;
	private int n = 0;
	private int size = 0;

	/**
	 * 
	 * @param name
	 */
	public UnsQueueThread(String name) {
		super(name);
	}

	/**
	 * set the queue size , default is Integer.MAX_VALUE<br/>
	 * at most 100 items are kept regardless
	 * @param maxsize
	 */
	public void setQueueSize(int maxsize) {
		MAXSIZE = maxsize;
	}

	public T pop() {
		return pollT();
	}

	private void putT(T object) {
		// when full, the queued data is dropped and the queue starts over
		synchronized (queue) {
			if (size > MAXSIZE || size > 99) {
				logger.i(getThreadName() + " ++++++Lost data package:" + (size));
				size = 0;
				n = 0;
				f = 0;
			}
			size++;
			queue[n++] = object;
			if (n >= 100) {
				n = 0;
			}
			queue.notify();
		}

	}

	private T pollT() {
		// The queue is empty when size is 0; the indices also meet when 100 items are queued.
		// Waits for a put or for stop to notify; a stop that finds the queue still empty gives null.
		synchronized (queue) {
			if (size == 0) {
				try {
					queue.wait();
				} catch (InterruptedException e) {
					logger.e(e);
				}
			}
			if (size == 0) {
				return null;
			}
			T data = queue[f++];
			if (f >= 100) {
				f = 0;
			}
			size--;
			return data;
		}
	}

	public void put(T data) {
		putT(data);
	}

	@Override
	protected boolean execute() {
		// Returns isRunning, so the base loop keeps calling execute until stop.
		return isRunning;
	}

	@Override
	public void start() {
		super.start();
		// The indices are reset after the thread starts, which discards anything queued earlier.
		size = 0;
		n = 0;
		f = 0;
	}

	@Override
	public void stop(long overtime) {
		// Wakes a pop that is blocked on an empty queue.
		isRunning = false;
		synchronized (queue) {
			queue.notify();
		}
		super.stop(overtime);
	}

}
