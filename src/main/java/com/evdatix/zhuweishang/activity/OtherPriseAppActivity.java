/*
 * Displays a web page under a title bar, with both the title and the address taken from the
 * "Title" and "Url" intent extras. onCreate initialises the share library and inflates the layout,
 * then initView finds the views and calls getTitleAndUrl, which passes the title to getTitleShow
 * and the address to getWebToShow. The views must be found before those two run, because both
 * write to the view fields. The page is loaded only when a network is open, and the web view then
 * ignores all touches.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.LogUtils;

public class OtherPriseAppActivity extends Activity implements View.OnClickListener{
	private final String APP_CACAHE_DIRNAME = "/data/data/com.evdatix.zhuweishang.activity/cache";
	private ImageButton other_price_app_lb;
	private TextView other_price_app_title;
	private MyWebView other_price_app_webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(this); // 初始化分享
		setContentView(R.layout.activity_other_price_app);// 设置布局
		initView();

	}

	// 初始化功能
	private void initView() {
		other_price_app_title = (TextView) findViewById(R.id.other_price_app_title);
		other_price_app_lb=(ImageButton) findViewById(R.id.other_price_app_lb);
		other_price_app_lb.setOnClickListener(this);
		other_price_app_webview= (MyWebView) findViewById(R.id.other_price_app_webview);
		getTitleAndUrl();// 获取网页链接和标题

	}

	public void onClick(View v) {
		// Only the back button is registered with this listener, so any other id reaches default
		// and does nothing.
		switch (v.getId()) {
		case R.id.other_price_app_lb:
			finish();
			break;
		default:
			break;
		}
	}

	// 获取传入的标题和网址并显示
	public void getTitleAndUrl() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("Title");
		String url = intent.getStringExtra("Url");
		getTitleShow(title);
		getWebToShow(url);

				   
		
	}	

	// 获取标题信息
	public void getTitleShow(String title) {
		// A missing or empty title falls back to the fixed default label, so the bar is never left
		// blank.
		if (title != null && !title.equals("")) {
			other_price_app_title.setText(title);
		} else {
			other_price_app_title.setText("精品软件");
		}

	}

	// 获取网址信息
	public void getWebToShow(String url) {
		/*
		 * 设置WebView的一些属性
		 */
		WebSettings webSettings = other_price_app_webview.getSettings();
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 根据cache-control决定是否从网络上取数据。
		/* 设置数据库缓存路径 */
		webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
		webSettings.setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;

		Log.i("设置缓存", "cacheDirPath=" + cacheDirPath);
		webSettings.setDatabasePath(APP_CACAHE_DIRNAME); // 数据库缓存路径
		webSettings.setAppCachePath(APP_CACAHE_DIRNAME); // 缓存路径
		webSettings.setAppCacheEnabled(true); // Application
												// APIs需要打开缓存功能（开启Applicationcache功能）。此API是用来持久的保存和管理缓存文件。
		/* 将url获取的内容添加WebView进行显示 */
		/* 调用该方法的前提是必须要有网络连接 */
		if (NetCheckUtil.isOpenNetwork(this)) {
			other_price_app_webview.loadUrl(url);
		} else {
			// 吐司提示用户“请检查网络后重试
			LogUtils.showCenterToast(this,
					getResources().getString(R.string.network_condition));
		}
		/**
		 * 拦截WebView上的所有触摸事件
		 */
		other_price_app_webview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes every touch event before the web view's own handling
				// runs, so the page does not react to taps, links or scrolling.
				return true;
			}
		});
	}
}
