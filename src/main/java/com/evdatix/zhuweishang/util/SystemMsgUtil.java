package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息
 */
public class SystemMsgUtil {

	/** 设备唯一标识：ANDROID_ID 与机型的 MD5，32 位 */
	public static String getSingleKey(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return MD5Utils.toMd5(androidId + "|" + Build.MANUFACTURER + "|" + Build.MODEL);
	}
}
