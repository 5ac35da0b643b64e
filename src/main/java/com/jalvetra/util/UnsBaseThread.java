package com.jalvetra.util;

import com.jalvetra.log.ILogger;
import com.jalvetra.log.UnsLoggerHelper;

/**
 *
 * 这是个抽象类，子类只需要实现execute方法和prepare(可选)即可 <br />
 * <br />程序自动prepare,运行execute直到获取停止信号后stop后，自动clear内部资源<br/>
 */
public abstract class UnsBaseThread {
	private static ILogger logger = UnsLoggerHelper.getDefaultLogger();
	private static int index = 0;
	private Thread thread;
	protected volatile boolean isRunning = false;
	private volatile boolean isStoped = false;
	private String threadName;

	public UnsBaseThread(String name) {
		// Names are numbered in construction order, so the third instance built with "worker" is
		// named "2-worker".
		this.threadName = (index++) + "-" + name; // 生成线程名
	}

	/**
	 * if success, return true, else return false
	 * 
	 * @return
	 */
	protected boolean prepare() {
		return true;
	}

	/**
	 * if return true, continue to run, else stop <p />
	 * An exception is logged and the loop continues
	 * @return
	 */
	protected abstract boolean execute();

	/**
	 * clear resource, do nothing
	 */
	protected void clear() {
	};

	private Runnable actuator = new Runnable() {
		public void run() {
			isRunning = prepare();
			// If prepare returns false, the thread is marked stopped at once, and neither execute
			// nor clear runs.
			isStoped = isRunning ? false : true;
			if (isStoped) {
				return;
			}
			// The loop ends only when execute returns false or stop clears isRunning. An exception
			// from execute is logged and the loop goes on.
			while (isRunning) {
				try {
					if (!execute()) {
						break;
					}
				} catch (Exception e) {
					logger.e(e);
				}
			}
			// clear runs before isStoped is set, so a caller that sees isStoped true knows clear
			// has finished; a stop that waits is then woken.
			clear();
			synchronized (UnsBaseThread.this) {
				isStoped = true;
				UnsBaseThread.this.notifyAll();
			}
		}
	};

	/**
	 * 运行状态可用isStoped检测
	 */
	public void start() {
		thread = new Thread(actuator, this.threadName);
		thread.start();
	}

	/**
	 * overtime, unit=millisecond, then interrupt the thread if it has not stopped
	 * 
	 * @param overtime
	 */
	public void stop(long overtime) {
		isRunning = false;
		synchronized (this) {
			notifyAll();
		}
		try {
			synchronized (this) {
				if (!isStoped) {
					wait(overtime);
				}
			}
		} catch (InterruptedException e) {
			logger.e("InterruptedException !!!");
		}
		// Interrupt the worker only if it has not finished within overtime.
		if (!isStoped) {
			if (thread != null) {
				thread.interrupt();
			}
		}
	}

	public boolean isStoped() {
		return isStoped;
	}

	public String getThreadName() {
		return threadName;
	}

}
