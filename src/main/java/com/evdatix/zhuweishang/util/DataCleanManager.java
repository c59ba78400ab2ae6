package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/** 上传图片时使用的临时目录，在外部存储下 */
	private static final String LOCAL_CACHE = "android/cache";

	/** 应用数据目录下的 dirName 是否存在 */
	public static boolean isExits(Context context, String dirName) {
		return new File(context.getApplicationInfo().dataDir, dirName).exists();
	}

	/** 删除应用数据目录下 dirName 中的文件 */
	public static void cleanWebViewCache(Context context, String dirName) {
		deleteFilesByDirectory(new File(context.getApplicationInfo().dataDir, dirName));
	}

	public static void cleanExternalCache(Context context) {
		deleteFilesByDirectory(context.getExternalCacheDir());
	}

	public static void cleanLocalCache() {
		deleteFilesByDirectory(new File(Environment.getExternalStorageDirectory(), LOCAL_CACHE));
	}

	/** 只删除目录中的文件，保留目录本身 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory != null && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isFile()) {
					item.delete();
				}
			}
		}
	}
}
