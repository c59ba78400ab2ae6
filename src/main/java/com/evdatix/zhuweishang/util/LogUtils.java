package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的吐司提示
 */
public class LogUtils {

	public static void showCenterToast(Context context, String message) {
		show(context, message, Toast.LENGTH_SHORT);
	}

	public static void showCenterToastLong(Context context, String message) {
		show(context, message, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String message, int duration) {
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, message, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
