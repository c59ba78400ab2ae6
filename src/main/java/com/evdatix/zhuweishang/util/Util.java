package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：屏幕尺寸、版本号及其比较、当前月份
 */
public class Util {

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** 本地版本名称，如 2.1.0 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 把版本号拆成数字段："2.1.10" 得 {2, 1, 10}，非数字段按 0 计 */
	public static int[] parseVersion(String version) {
		String[] parts = version == null ? new String[0] : version.trim().split("\\.");
		int[] nums = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				nums[i] = Integer.parseInt(parts[i].replaceAll("[^0-9]", ""));
			} catch (NumberFormatException e) {
				nums[i] = 0;
			}
		}
		return nums;
	}

	/** a 的版本高于 b 时返回 true，缺少的段按 0 计："2.1" 与 "2.1.0" 相等 */
	public static boolean isNewerVersion(int[] a, int[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? a[i] : 0;
			int y = i < b.length ? b[i] : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/** 当前月份，格式 yyyy-MM，签到记录按月查询 */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
	}
}
