/*
 * Shows the app's version name and an about page in a web view that prefers cached content,
 * loading the page only when a network is available and otherwise showing a centered toast. The
 * back image button closes the activity.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;

/**
 * 
 * 关于我们
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	private ImageButton about_us_lb;
	private TextView about_version_name;
	private MyWebView about_us_webview;
	private final String APP_CACAHE_DIRNAME = "/data/data/com.evdatix.zhuweishang.activity/cache";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		about_us_lb = (ImageButton) findViewById(R.id.about_us_lb);
		about_version_name = (TextView) findViewById(R.id.about_version_name);
		about_version_name.setText("版本号：" + Util.getVersionName(this));
		about_us_webview = (MyWebView) findViewById(R.id.about_us_webview);
		WebSettings webSettings = about_us_webview.getSettings();

		// 设置WebView优先使用缓存的模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// DOM storage and web databases are turned on so the page's own storage works, and the
		// cache mode above makes a cached copy win over a network fetch.
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		// 设置web缓存
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		Log.i("设置缓存", "cacheDirPath=" + cacheDirPath);
		// The path logged above joins the files directory with the constant, while the database
		// and app-cache paths here are given the constant by itself.
		webSettings.setDatabasePath(APP_CACAHE_DIRNAME);
		webSettings.setAppCachePath(APP_CACAHE_DIRNAME);
		webSettings.setAppCacheEnabled(true);
		
		// With no network the web view is left empty and only the toast appears, so nothing is
		// requested offline.
		if (NetCheckUtil.isOpenNetwork(this)) {
			// 加载需要显示的网页
			about_us_webview.loadUrl("http://app.vendor.example/About");
		} else {
			LogUtils.showCenterToast(this, getResources().getString(R.string.network_condition));
		}

		about_us_lb.setOnClickListener(this);
	}

	// 处理监听器方法
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.about_us_lb:
			finish();
			break;

		default:
			break;
		}

	}

}
