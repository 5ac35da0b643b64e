/*
 * Turns a timer into a rate gate: a Timer thread raises a flag each period, and isValid reports
 * and lowers it, so a poller sees true at most once per tick.
 */
package com.jalvetra.util;

import java.util.Timer;
import java.util.TimerTask;

public class UnsResample {
	private boolean isValid = false;
	private Timer timer;

	/**
	 * 
	 * @param frequency
	 *            times per second, must be positive
	 */
	public void start(int frequency) {
		timer = new Timer();
		// Integer division, so frequency 3 gives 333 ms.
		int period = 1000 / frequency;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				isValid = true;
			}
		};
		timer.schedule(task, 10, period);
	}

	public boolean isValid() {
		boolean is = isValid;
		isValid = false;
		return is;
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		isValid = false;
	}

}
