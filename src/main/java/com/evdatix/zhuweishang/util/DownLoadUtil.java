/*
 * Starts a DownloadManager download of an APK into the public Downloads folder under a fixed file
 * name and records the download id in the "ZhuWeiShang" preferences. Any old file at that path is
 * deleted first, so the new download can use the same name.
 */
package com.evdatix.zhuweishang.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class DownLoadUtil {

	/** 下载新版本文件
	 * 
	 * @param context
	 * @param downLoadUrl
	 */
	public static void downloadVersionApk(Context context,String downLoadUrl)
	{
		DownloadManager dManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downLoadUrl);
		// 设置下载路径和文件名
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/BaoFenShenQi.apk";
		// 因为默认路径，需要在重新下载时删除本地文件
		File file = new File(filePath);
		// Deleting first means the enqueued download is written under exactly this name instead of
		// next to an older copy.
		if(file.exists())
		{
			Log.i("Vison", "---文件已删除--");
			file.delete();
		}
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "BaoFenShenQi.apk");
		request.setTitle("爆粉神器");
		// The system notification stays visible while the download runs and after it completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setMimeType("application/vnd.android.package-archive");
		// 设置为可被媒体扫描器找到
		request.allowScanningByMediaScanner();
		// 设置为可见和可管理
		request.setVisibleInDownloadsUi(true);
		// enqueue only queues the work. The returned id is how DownloadManager identifies this
		// download afterwards.
		long refernece = dManager.enqueue(request);
		
		SharedPreferences pfs = context.getSharedPreferences("ZhuWeiShang",Context.MODE_PRIVATE);
		// Stores the id under NewApkId so the download can later be matched by id.
		pfs.edit().putLong("NewApkId", refernece).commit();
	}
}
