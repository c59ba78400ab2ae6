/*
 * Displays one article whose title and address arrive as the Title and Url intent extras, in a
 * MyWebView with JavaScript off and caching on, and offers sharing through ShareSDK's one-key
 * share sheet. initView wires the buttons and then reads the extras. The share button first makes
 * sure the logo image exists on external storage, then opens the share sheet with a title, the
 * share link and text built from it. The share link comes from the ShareLink value in the User
 * preferences and falls back to a fixed address when that value is empty.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.WebSettings;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.ImageCopy;
import com.evdatix.zhuweishang.util.LogUtils;

import java.io.IOException;

public class DialyNewDetailedActivity extends Activity implements OnClickListener {

	private MyWebView dialy_news_detailed_webview;
	// webview缓存的路径
	private final String APP_CACAHE_DIRNAME = "/data/data/com.evdatix.zhuweishang.activity/cache";
	private ImageButton dialy_news_detailed_lb;
	private ImageButton dialy_share_bt;
	private TextView news_detailed_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialy_news_detailed);
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		news_detailed_title = (TextView) findViewById(R.id.news_detailed_title);
		dialy_news_detailed_lb = (ImageButton) findViewById(R.id.dialy_news_detailed_lb);
		dialy_share_bt =(ImageButton)findViewById(R.id.dialy_share_bt);
		dialy_share_bt.setOnClickListener(this);
		dialy_news_detailed_lb.setOnClickListener(this);
		dialy_news_detailed_webview = (MyWebView) findViewById(R.id.dialy_news_detailed_webview);
		getTitleAndUrl();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialy_news_detailed_lb:
			finish();
			break;
		case R.id.dialy_share_bt:
			// checkLogo runs before showShare because the share sheet is given the logo's path on
			// external storage, and the file has to be there by then.
			checkLogo();
			showShare();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取Intent传递过来的标题以及该文章的URL连接
	 */
	public void getTitleAndUrl() {
		Intent intent = getIntent();
		// 获取文章的标题和链接
		String title = intent.getStringExtra("Title");
		String url = intent.getStringExtra("Url");
		getTitleShow(title);
		getWebToShow(url);
	}

	/**
	 * 设置标题显示
	 * 
	 * @param title
	 */
	public void getTitleShow(String title) {
		// A null or empty Title extra falls back to the default article title text.
		if (title != null && (!title.equals(""))) {
			news_detailed_title.setText(title);
		} else {
			news_detailed_title.setText("干货详情");
		}
	}

	/**
	 * 设置并加载网页
	 * 
	 * @param url
	 */
	public void getWebToShow(String url) {
		WebSettings settings = dialy_news_detailed_webview.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setJavaScriptEnabled(false);
		dialy_news_detailed_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		dialy_news_detailed_webview.getSettings().setDomStorageEnabled(true);
		dialy_news_detailed_webview.getSettings().setDatabaseEnabled(true);
		// The combined path is only logged; the database and app-cache paths receive the constant
		// directly.
		String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		Log.i("设置缓存", "cacheDirPath=" + cacheDirPath);
		dialy_news_detailed_webview.getSettings().setDatabasePath(APP_CACAHE_DIRNAME);
		dialy_news_detailed_webview.getSettings().setAppCachePath(APP_CACAHE_DIRNAME);
		dialy_news_detailed_webview.getSettings().setAppCacheEnabled(true);

		 // Without a network the page is not loaded and a toast shows the network message instead.
		 if (NetCheckUtil.isOpenNetwork(this)) {
			 dialy_news_detailed_webview.loadUrl(url);
		 } else {
		 LogUtils.showCenterToast(DialyNewDetailedActivity.this,
		 this.getResources().getString(R.string.network_condition));
		 }

	
		// The listener returns true for every touch event, so it consumes them all and the web
		// view itself never handles taps or drags.
		dialy_news_detailed_webview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	
	/**
	 * 一键分享
	 */
	 private void showShare() {
		 // ShareSDK is initialised on every share, before the OnekeyShare sheet is built.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();

		 // 关闭sso授权
		 oks.disableSSOWhenAuthorize();

		 String title= getString(R.string.share);
		 String url = getShareUrl();
		 oks.setText(setText());
		 oks.setTitle(title);
		 oks.setUrl(url);

		 oks.setImagePath(ImageCopy.getImagePathFromSDCard("app_logo.png"));// 确保SDcard下面存在此张图片

		// 启动分享GUI
		oks.show(this);
	
		
		 }
		 
		 /**
		  * A null, empty or missing ShareLink preference is replaced by the fixed share address,
		  * so the result is never empty.
		  */
		 private String getShareUrl(){
			 String url = "http://app.example/Share/";
			 SharedPreferences sp =getSharedPreferences("User", MODE_PRIVATE);
			 String sharelink ="";
			 sharelink = sp.getString("ShareLink", "");
			 if(sharelink ==null||sharelink.equals("")||sharelink.length()<=0){
			 sharelink = url;}
			 
			 return sharelink;
		 }
		 
		 /**
		  * Builds the share body as the share_text string followed directly by the share link with
		  * no separator; getShareUrl is read once here and again in showShare.
		  */
		 private String setText(){
			 String url = getShareUrl();
			 Log.i("Share", "获取的url"+url);
			 String text =getString(R.string.share_text);
			 StringBuffer sb =new StringBuffer();
			 sb.append(text).append(url);
			 Log.i("Share", "显示分享的文本+url++"+sb.toString());
			 return sb.toString();
			 
		 }
		 
		 /**
			 * 检查分享图片是否存在，不存在则保存一份
			 */
			private void  checkLogo(){
				// When the logo file is missing it is written with ImageCopy.saveMyBitmap; an
				// IOException is only printed, and sharing still goes ahead.
				if(ImageCopy.isExits("app_logo.png")){
					Log.i("spread", "---分享图片存在--");
					
				}else{
					Log.i("spread", "---分享图片不存在--");
					try {
						ImageCopy.saveMyBitmap("app_logo", 0, this);
					} catch (IOException e) {
						e.printStackTrace();
					}}
			}
	 
}
