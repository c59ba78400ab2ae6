/*
 * Exposes the app's push-message permission name as a string constant.
 */
package com.evdatix.zhuweishang.activity;

public final class Manifest {

	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.evdatix.zhuweishang.activity.permission.JPUSH_MESSAGE";
	}
}
