package com.evdatix.zhuweishang.util;

/**
 * 手机号码校验
 */
public class PhoneCheck {

	/** 11 位大陆手机号 */
	public static boolean checkMobile(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	/** 手机号前七位号段 */
	public static boolean checkSegment(String segment) {
		return segment != null && segment.matches("1[3-9]\\d{5}");
	}
}
