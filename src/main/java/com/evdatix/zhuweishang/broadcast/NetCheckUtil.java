/*
 * Checks connectivity through the system ConnectivityManager, both as a static helper and, when it
 * receives a broadcast, by showing a centred toast with the network_condition text if there is no
 * connection.
 */
package com.evdatix.zhuweishang.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.util.LogUtils;

/**
 * 网络状态检测；作为广播接收者时，网络断开给出提示
 */
public class NetCheckUtil extends BroadcastReceiver {

	/** 当前是否有可用的网络连接 */
	public static boolean isOpenNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, which counts as offline, as does a network that
		// exists but is not yet connected.
		return info != null && info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast delivered here triggers the check; nothing is shown while online.
		if (!isOpenNetwork(context)) {
			LogUtils.showCenterToast(context, context.getString(R.string.network_condition));
		}
	}
}
