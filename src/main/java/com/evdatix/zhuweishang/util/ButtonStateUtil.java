/*
 * Records, per string key, how many times an action has been taken, in the private
 * SharedPreferences file "ButtonOnClickState". getButtonState returns true only while the stored
 * count is 0, and reSetButtonState increments it. clearButtonClickState empties the file, and
 * deleteButtonClickState also removes the XML file from disk and shows a toast with the result.
 */
package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import java.io.File;

/**
 * 按钮点击状态工具类，点击一次之后不可再使用
 *
 */

public class ButtonStateUtil {

	/**
	 * Reassigned by every method from the given context rather than cached once.
	 */
	private static SharedPreferences preferences;

	/**
	 * button第一次被点击的话就返回true；否则就是false
	 * @param context
	 * @param viewId
	 * @return boolean
	 */
	public static boolean getButtonState(Context context,String viewId){

		boolean backState = true;
		preferences = context.getSharedPreferences("ButtonOnClickState",Context.MODE_PRIVATE);

		// A missing key reads as 0, so a key that was never recorded returns true. Any count of 1
		// or more returns false.
		int number = preferences.getInt(viewId, 0);
		if(number == 0){
			backState = true;

		}else{
			backState = false;
		}
		return backState;
	}

	public static void reSetButtonState(Context context,String viewId){

		preferences = context.getSharedPreferences("ButtonOnClickState",Context.MODE_PRIVATE);

		int click_num = preferences.getInt(viewId, 0);

		// 记录点击次数
		int number = click_num + 1;

		SharedPreferences.Editor editor = preferences.edit();

		editor.putInt(viewId, number);

		// commit writes synchronously, so a read right after this call sees the new count.
		editor.commit();
	}

	public static void clearButtonClickState(Context context){
		preferences = context.getSharedPreferences("ButtonOnClickState",Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preferences.edit();

		editor.clear();

		editor.commit();
	}


	public static void deleteButtonClickState(Context context){
		// Builds the preferences XML path from the parent of the app's files directory.
		File localFile= 
				new File(context.getFilesDir().getParent() + "/shared_prefs","ButtonOnClickState.xml");

		if(localFile.exists()){
			// Clearing through the editor first empties the in-memory preferences, which deleting
			// the file alone would leave in place.
			clearButtonClickState(context);
			localFile.delete();
			Toast.makeText(context, "删除成功", Toast.LENGTH_LONG).show();

		}else{
			Toast.makeText(context, "文件未创建！", Toast.LENGTH_LONG).show();
		}

	}


}
