package com.evdatix.zhuweishang.util;

import android.os.SystemClock;

/**
 * 防止按钮被连续快速点击
 */
public class ButtonUtil {

	private static final long INTERVAL = 800;
	private static long lastClickTime;
	private static int lastViewId = -1;

	/** 同一个按钮在 800 毫秒内再次点击时返回 true */
	public static synchronized boolean isFastDoubleClick(int viewId) {
		long time = SystemClock.uptimeMillis();
		boolean fast = viewId == lastViewId && time >= lastClickTime && time - lastClickTime < INTERVAL;
		lastClickTime = time;
		lastViewId = viewId;
		return fast;
	}
}
