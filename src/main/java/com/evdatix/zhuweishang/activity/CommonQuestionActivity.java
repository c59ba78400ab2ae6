/*
 * Shows the app's question-and-answer page in a MyWebView with default caching, DOM storage and
 * database support enabled, and closes when the back button is pressed.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.LogUtils;

public class CommonQuestionActivity extends Activity implements OnClickListener {

	private ImageButton common_question_lb;
	private MyWebView common_webview;
	// webview缓存的路径
	private final String APP_CACAHE_DIRNAME = "/data/data/com.evdatix.zhuweishang.activity/cache";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question);
		initView();
	}

	private void initView() {
		common_question_lb = (ImageButton) findViewById(R.id.common_question_lb);
		common_question_lb.setOnClickListener(this);
		common_webview = (MyWebView) findViewById(R.id.common_webview);
		WebSettings settings = common_webview.getSettings();
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// The combined path is only logged; the database and app-cache paths are set to the
		// constant itself.
		String cacheDirPath = getFilesDir().getAbsolutePath()+APP_CACAHE_DIRNAME;
		Log.i("设置缓存", "cacheDirPath="+cacheDirPath);
		settings.setDatabasePath(APP_CACAHE_DIRNAME);
		settings.setAppCachePath(APP_CACAHE_DIRNAME);
		settings.setAppCacheEnabled(true);
		
		// The page loads only when NetCheckUtil reports an open network; otherwise a toast shows
		// the network message and the view stays blank.
		if(NetCheckUtil.isOpenNetwork(this)){
			common_webview.loadUrl("http://app.example/QA?f=m");
		}else{
			LogUtils.showCenterToast(CommonQuestionActivity.this, this.getResources().getString(R.string.network_condition));
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_question_lb:
			finish();
			break;

		default:
			break;
		}
	}

}
