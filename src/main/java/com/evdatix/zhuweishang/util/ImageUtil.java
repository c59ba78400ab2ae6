package com.evdatix.zhuweishang.util;

import android.content.Context;

/**
 * 按屏幕宽度计算图片控件的尺寸
 */
public class ImageUtil {

	/** 首页头图高度：屏宽的 2/5 */
	public static int setBannerHeight(Context context) {
		return Util.getScreenWidth(context) * 2 / 5;
	}

	/** 首页功能按钮高度：一行三个，近似正方形 */
	public static int setMainImageButtonHight(Context context) {
		return Util.getScreenWidth(context) / 3;
	}

	public static int setImageWidth(Context context) {
		return Util.getScreenWidth(context);
	}

	/** 签到头图高度：屏宽的一半 */
	public static int setImageHeight(Context context) {
		return Util.getScreenWidth(context) / 2;
	}

	/** 屏宽的 1/divisor */
	public static int setImageHeight2(Context context, int divisor) {
		return Util.getScreenWidth(context) / divisor;
	}
}
