/*
 * Saves a caller-supplied bitmap as a full-quality PNG in a BaoFenShenQi folder on external
 * storage and then broadcasts a media scan so the image shows up in galleries. createSDCardDir
 * sets the static newPath used by saveMyBitmap, so saving depends on that directory step running
 * first. isImageExits checks a name under the same folder, using getSDPath directly.
 */
package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** 图像处理类
 * 
 */
public class ImageStoreUtil {
	/**
	 * Starts as a relative folder name and is replaced with the absolute external-storage path
	 * once createSDCardDir finds mounted storage.
	 */
	private static String newPath = "/BaoFenShenQi/";

	/** 检查sd卡存在否
	 * 
	 * @return
	 */
	public static String getSDPath() {
		File SDdir = null;
		// 判断sd卡是否存在
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			// 获取根目录
			SDdir = Environment.getExternalStorageDirectory();

		}
		// A null return means storage is not mounted.
		return SDdir != null ? SDdir.toString() : null;
	}

	/** 建立多级目录
	 * 
	 * @param context
	 */
	public static void createSDCardDir(Context context) {
		// Checks the storage state again before building the folder path, since it can change
		// between the two reads.
		if (getSDPath() == null) {
			Toast.makeText(context, "未找到SD卡", Toast.LENGTH_SHORT).show();
		} else if ("mounted".equals(Environment.getExternalStorageState())) {
			// 创建一个文件夹对象，赋值为外部存储器的目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			// 得到一个路径，内容是sdcard的文件夹路径和名字
			newPath = sdcardDir.getPath() + "/BaoFenShenQi/";
			File path1 = new File(newPath);
			if (!path1.exists()) {
				// 若不存在，创建目录，可以在应用启动的时候创建
				path1.mkdirs();
				System.out.println("paht ok,path:" + newPath);
			}
		} else {
			System.out.println("false");
		}
	}

	/** 将图片存入到sd卡指定文件夹中
	 * 
	 * @param context
	 * @param bitmap
	 *            要存储的图片
	 * @param bitName
	 *            文件名
	 * @throws IOException
	 */
	public static void saveMyBitmap(Context context, Bitmap bitmap,
			String bitName) throws IOException {
		// 尝试读取sd卡，若不存在则创建相应目录
		createSDCardDir(context);
		// The name gets ".png" appended, so bitName "a1" is saved as <storage
		// root>/BaoFenShenQi/a1.png.
		File f = new File(newPath + bitName + ".png");
		f.createNewFile();
		System.out.println("存储文件" + f);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Unlike the flush and close failures below, a failure to open the file is rethrown to
			// the caller after logging.
			throw e;
		}
		// Quality 100 asks for the highest setting.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
			System.out.println("存储完毕");
			// 图片存储后通知媒体库扫描该文件
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			// The scan request is sent only after close succeeds, so the scanner sees the finished
			// file.
			Uri uri = Uri.fromFile(f);
			intent.setData(uri);
			context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 判断图片是否已经存在sd卡
	 * 
	 * @param imageName
	 * @return
	 */
	public static boolean isImageExits(String imageName) {
		// The name must include its extension: an image saved with bitName "a1" is found with
		// "a1.png".
		String filePath = getSDPath() + "/BaoFenShenQi/" + imageName;
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

}
