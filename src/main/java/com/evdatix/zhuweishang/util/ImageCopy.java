/*
 * Writes the app logo drawable as a PNG into a BaoFenShenQi folder on external storage and checks
 * for files in that folder. createSDCardDir sets the shared static newPath that saveMyBitmap
 * builds its file path from, so the directory step has to run before the file is created. The
 * lookup methods build their path from getSDPath themselves and do not read newPath.
 */
package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.evdatix.zhuweishang.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/*图像处理类
 * 
 */
public class ImageCopy {
	/**
	 * Holds the target folder. It only becomes the full external-storage path, ending in
	 * "/BaoFenShenQi/", once createSDCardDir has seen mounted storage.
	 */
	private static String newPath = "/BaoFenShenQi";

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
		// Returns null when storage is not mounted, which callers use as the "no SD card" signal.
		return SDdir != null ? SDdir.toString() : null;
	}

	/** 建立多级目录
	 * 
	 * @param context
	 */
	public static void createSDCardDir(Context context) {
		// Reads the storage state again before using it, since the state can change between the
		// two checks.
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
				// The message is printed only when the folder had to be created.
				System.out.println("paht ok,path:" + newPath);
			}
		} else {
			System.out.println("false");
		}
	}

	/** 将图片存入到sd卡指定文件夹中
	 * 
	 * @param bitName
	 *            文件名
	 * @param percent
	 *            质量
	 * @throws IOException
	 */
	public static void saveMyBitmap(String bitName, int percent,
			Context context) throws IOException {
		// 尝试读取sd卡，若不存在则创建相应目录
		createSDCardDir(context);
		// The saved image is always the app_logo drawable; bitName only decides the file name.
		Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.app_logo);
		// The name gets ".png" appended, so bitName "logo" becomes <storage
		// root>/BaoFenShenQi/logo.png once newPath is set.
		File f = new File(newPath + bitName + ".png");
		f.createNewFile();
		System.out.println("存储文件" + f);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Compression writes straight into the open stream, and the flush and close below push the
		// bytes to the file.
		bmp.compress(Bitmap.CompressFormat.PNG, percent, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
			System.out.println("存储完毕");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isExits(String imageName) {
		// The name is used as given, extension included, so a file saved with bitName "logo" is
		// found with "logo.png".
		String filePath = getSDPath() + "/BaoFenShenQi/" + imageName;
		File file = new File(filePath);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/** 从sd卡获取图片的预览地址，若存不在返回Null
	 * 
	 * @param imageName
	 * @return
	 */
	public static String getImagePathFromSDCard(String imageName) {
		// Returns the full path only when the file exists, and null otherwise.
		String filePath = getSDPath() + "/BaoFenShenQi/" + imageName;
		File file = new File(filePath);
		if (!file.exists()) {
			filePath = null;
		}

		return filePath;

	}
}
