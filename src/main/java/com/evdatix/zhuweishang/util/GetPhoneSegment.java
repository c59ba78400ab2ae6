package com.evdatix.zhuweishang.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds three fixed arrays of three-digit mobile number prefixes and joins them into lists for
 * selection. getPhoneSegment appends CMCC, then UNICOM, then TELECOME in array order without
 * removing repeats, and getPhoneSegment2 puts "全部" in front of that list.
 */
public class GetPhoneSegment {
	/** 中移动 */
	public static String[] CMCC = { "134", "135", "136", "137", "138", "139", "150",
			"151", "152", "157", "158", "159", "182", "183", "184", "187",
			"178", "188", "147","170" };
	/** 中联通 */
	public static String[] UNICOM = { "130", "131", "132", "145", "155", "156",
			"176", "185", "186","170" };
	/** 中电信 */
	public static String[] TELECOME = { "133", "153", "177", "180", "181", "189",
			"134","170" }; 

	/** 所有号段 */
	String[] phoneSegment = { "", "", "", "" };

	/** 获取所有号段 */
	public static List<String> getPhoneSegment() {
		// With the current arrays this list has 20 + 10 + 8 = 38 entries, and a fresh list is
		// built on every call.
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < CMCC.length; i++) {
			list.add(CMCC[i]);
		}
		for (int j = 0; j < UNICOM.length; j++) {
			list.add(UNICOM[j]);
		}
		for (int l = 0; l < TELECOME.length; l++) {
			list.add(TELECOME[l]);
		}
		return list;
	}

	/** 获取所有号段2：全部列表 */
	public static List<String> getPhoneSegment2() {
		List<String> list = new ArrayList<String>();
		// The "全部" entry sits at index 0, so prefix i from getPhoneSegment is at index i + 1 here,
		// for 39 entries in all.
		list.add("全部");
		list.addAll(getPhoneSegment());
		return list;
	}
}
