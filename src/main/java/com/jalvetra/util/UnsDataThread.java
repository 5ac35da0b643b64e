package com.jalvetra.util;

import com.jalvetra.log.ILogger;
import com.jalvetra.log.UnsLoggerHelper;

/**
 *
 * 可以保存向内部类放置一个数据，供线程直接访问<br/>
 * 设置然后取出，如果重新传入数据，则原来的数据将被放弃<br/>
 */

public abstract class UnsDataThread<T> extends UnsBaseThread {
	private static ILogger logger = UnsLoggerHelper.getDefaultLogger();
	private T data = null;

	/**
	 * 
	 * @param name
	 */
	public UnsDataThread(String name) {
		super(name);
	}

	/**
	 * waits up to overtime milliseconds, then takes the stored data and clears it
	 * 
	 * @param overtime
	 * @return
	 */
	public T get(long overtime) {
		// Waits up to overtime unless data is already set or a set notifies, then returns whatever
		// was set, possibly null, and empties the slot.
		synchronized (this) {
			try {
				synchronized (this) {
					if (data == null) {
						wait(overtime);
					}
				}
			} catch (InterruptedException e) {
				logger.e(e);
			}
			T result = data;
			data = null;
			return result;
		}
	}

	/**
	 * A second set before get replaces the earlier value.
	 */
	public synchronized void set(T data) {
		this.data = data;
		notifyAll();
	}

}
