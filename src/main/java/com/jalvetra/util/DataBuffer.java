package com.jalvetra.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Unbounded queue, so put never waits for space; take waits until data is there.
 */
public class DataBuffer<E> {
	//数据队列，用于数据放入和缓冲
	private LinkedBlockingQueue<E> dataQueue = null;
	
	public DataBuffer () {
		dataQueue = new LinkedBlockingQueue<E>();
	}
	
	/**
	 * 放入数据
	 * @param data
	 * @throws InterruptedException
	 */
	public void put(E data) throws InterruptedException {
		dataQueue.put(data);
	}
	
	/**
	 * 从缓冲中获取数据
	 * @return E
	 * @throws InterruptedException
	 */
	public E take() throws InterruptedException {
		return dataQueue.take();
	}
	
	/**
	 * 获取数据，等待时间单位是 s
	 * @param time
	 * @return E
	 * @throws InterruptedException
	 */
	public E sPoll(long time) throws InterruptedException {
		// Returns null if nothing arrives within time seconds.
		return dataQueue.poll(time, TimeUnit.SECONDS);
	}
	
	/**
	 * 获取数据，等待时间单位是 ms
	 * @param time
	 * @return E
	 * @throws InterruptedException
	 */
	public E mPoll(long time) throws InterruptedException {
		// Returns null if nothing arrives within time milliseconds.
		return dataQueue.poll(time, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * 清空缓冲
	 */
	public void clear() {
		dataQueue.clear();
	}
	
	/**
	 * 返回缓冲size
	 */
	public int size() {
		return dataQueue.size();
	}
}
