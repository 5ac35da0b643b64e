package com.jalvetra.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

public class PhoneUtil {
	public static final String TEL = "tel:";// 统一资源标识符（URI：Universal Resource Identifier）
	public static final String ACTION_PHONE_CALL = "android.intent.action.CALL";
	
	/**
	 * 拨打电话
	 * @param context
	 * @param phone
	 */
	public static void phoneCall(Context context, String phone) {
		Uri uri = Uri.parse(TEL + phone);
		Intent intent = new Intent(ACTION_PHONE_CALL, uri);
		// Needs the CALL_PHONE permission; a context that is not an Activity also needs
		// FLAG_ACTIVITY_NEW_TASK, which is not set here.
		context.startActivity(intent);
	}
	
	/*
     * WakeLock用于阻止设备休眠，保持屏幕常亮。
     */
	private static PowerManager.WakeLock m_wakeLockObj; // 屏幕长亮对象
	
	/**
	 * 设备长亮
	 */
	public static void acquireWakeLock(Context context, long timeout) {
		// Only one lock is kept; while it exists, later calls do nothing, and their timeout is
		// ignored too.
		if (null == m_wakeLockObj) {
			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			m_wakeLockObj = powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE, "PhoneUtil 屏幕长亮");
			if (timeout > 0L)// 大于0时，WakeLock会在超时后被自动释放
				m_wakeLockObj.acquire(timeout);
			else
				m_wakeLockObj.acquire();
		}
	}
		
	/**
	 * 释放屏幕长亮
	 */
	public static void releaseWakeLock() {
		// A timed lock that has already run out is not held, so only the field is cleared, and the
		// next acquire call takes a new lock.
		if (null != m_wakeLockObj) {
			if (m_wakeLockObj.isHeld()) {
				m_wakeLockObj.release();
			}
			m_wakeLockObj = null;
		}
	}
}
