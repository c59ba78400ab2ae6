/*
 * Shows the app's activation screen: a WebView displays the activation page for this device's key,
 * and a request to the activation API reads the current activation state. A successful response is
 * packed into an Activate, saved through ConnectUtils, and handed to the Handler, which restyles
 * the activate button for that state. onResume reloads the page and re-queries the server each
 * time the screen returns. Leaving by the top button or the back key asks for confirmation unless
 * the stored state is 2 (activated).
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.domin.Activate;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyWebView;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.SystemMsgUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateActivity extends Activity implements View.OnClickListener {

	private ImageButton activate_lb;
	private Button activate_bt;
	/**
	 * oldState is read once from storage in onCreate; newState is written by each successful
	 * server response and compared against oldState when the activate button is tapped.
	 */
	private int oldState;
	private int newState;
	private String url;
	private MyWebView activate_webview;
	private final String APP_CACAHE_DIRNAME = "/data/data/com.evdatix.zhuweishang.activity/cache";
	private String diviceId1 = "12345678901234567890123456789011";
	private String diviceId2 = "12345678901234567890123456789012";
	private String diviceId3 = "12345678901234567890123456789013";
	private MyDialog myDialog;
	private String tag="Activate";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_app);
		activateView();
		oldState=ConnectUtils.getActivateState(this);
		// Kept in a field so the activate button can reload the same page later; the device key
		// comes from SystemMsgUtil.
		url = "http://activation.example/Activation?deviceId="+SystemMsgUtil.getSingleKey(this);
	}


	private void activateView() {

		activate_lb = (ImageButton) findViewById(R.id.activate_lb);
		activate_bt = (Button) findViewById(R.id.activate_bt);
		activate_webview = (MyWebView) findViewById(R.id.activate_webview);
        

		activate_lb.setOnClickListener(this);
		activate_bt.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate_lb:
			int storeState=ConnectUtils.getActivateState(ActivateActivity.this);
			Log.i(tag, "获取到的存储的storeState is "+storeState);
			// Any stored state other than 2 (activated) asks for confirmation first; the first
			// dialog button closes the screen and the second only closes the dialog.
			if(storeState!=2){
				myDialog = new MyDialog(ActivateActivity.this,
						"您尚未激活应用，确定要退出吗？", R.style.Mydialog,new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_button1:
									finish();
									myDialog.dismiss();
									break;
								case R.id.dialog_button2:
									myDialog.dismiss();
									break;
								}
							}
						});
				myDialog.show();
			}else{
				finish();
			}
			break;
		case R.id.activate_bt:
			
			// isFastDoubleClick is keyed by the view id, so rapid repeat taps on this button are
			// dropped before any request is sent.
			if(ButtonUtil.isFastDoubleClick(v.getId())){
				Log.v(tag, "点击过快");
				return;
			}
			
			getServerStatement();
			
			if(newState==1){//激活未激活
				 LogUtils.showCenterToastLong(this, "应用未激活，请联系客服激活后使用");
			}
			if(newState==3){//激活已过期
				LogUtils.showCenterToastLong(this, "授权已过期，请联系客服再次激活后使用");
			}
			
			// The page is reloaded only when newState differs from the state read at creation.
			// oldState is never updated afterwards, so once the two differ, every later tap
			// reloads the page.
			if(newState!=oldState){            //状态变化时，重新加载网页
				getWebToShow(url);
			}
			Log.i(tag, "状态未变，网页不用重载");

			
			break;
		}

	}

	public void getWebToShow(String url) {
		WebSettings webSettings = activate_webview.getSettings();
		// NARROW_COLUMNS fits the page content to the WebView width.
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//将图片调整到适合webview的大小
		webSettings.setJavaScriptEnabled(false);// 不启用js

		activate_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置
																				// 缓存模式
		// 开启 DOM storage API 功能
		activate_webview.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		activate_webview.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		Log.i("设置缓存", "cacheDirPath=" + cacheDirPath);
		// 设置数据库缓存路径
		activate_webview.getSettings().setDatabasePath(
				APP_CACAHE_DIRNAME);
		// 设置 Application Caches 缓存目录
		activate_webview.getSettings().setAppCachePath(
				APP_CACAHE_DIRNAME);
		// 开启 Application Caches 功能
		activate_webview.getSettings().setAppCacheEnabled(true);

		// Without a network, the settings above are still applied, but a toast replaces the page
		// load.
		if (NetCheckUtil.isOpenNetwork(this)) {// 是否有网络

			activate_webview.loadUrl(url);
		} else
			LogUtils.showCenterToast(this, getResources().getString(
					R.string.network_condition));

	}

	/**
	 * Maps the server state onto the button: 1 (not activated) is red and clickable, 2 is grey,
	 * labelled activated and not clickable, and 3 (expired) is blue, labelled for reactivation and
	 * clickable. Any other value leaves the button unchanged.
	 */
	private void getActivateStatement(final Activate activate) {
		
     int state=activate.getState();
     Log.i(tag, "--激活状态："+state);
     switch(state){
      case	 1:
    	  Log.i(tag, "--激活状态："+state+"未激活");
    	  activate_bt.setBackgroundResource(R.color.red);
    	  activate_bt.setTextColor(getResources().getColor(R.color.white));
		  activate_bt.setClickable(true);
		  break;
	 case    2:
		 Log.i(tag, "--激活状态："+state+"激活");
		 activate_bt.setBackgroundResource(R.color.grey);
    	 activate_bt.setText("已激活");
   	 	 activate_bt.setTextColor(getResources().getColor(R.color.white));
   	  	 activate_bt.setClickable(false);
		 break;
      case    3:
    	  Log.i(tag, "--激活状态："+state+"已过期");
    	  activate_bt.setBackgroundResource(R.color.blue_button_bg);
    	 activate_bt.setTextColor(getResources().getColor(R.color.white));
		 activate_bt.setText("已过期 再次激活");
		 activate_bt.setClickable(true);
		 break;
      
     }
	}

	// 在数据中存储被激活状态
	
	private void getServerStatement() {
		
		// The callback receives the raw response; its text is parsed as JSON with Code, Message
		// and Data fields.
		String url="http://activation.example/api/v2.1/Activation";

		ApiClientUtil api = new ApiClientUtil();
		api.Get(this,url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e(tag, "网络请求错误：errorNo"+errorNo+",strMsg:"+strMsg);
	
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);				
				String reap = t.toString();
				Log.i(tag, "--请求返回结果："+reap);
				
		   	try {
					JSONObject object = new JSONObject(reap);
					if (object != null && !object.equals("") && object.length() > 0) {
						// Code is compared as a string, so Data is parsed only when Code is "0". A
						// missing key makes the JSON getters throw JSONException, which the catch
						// below prints.
						if (object.getString("Code").equals("0")) {
							JSONObject data = object.getJSONObject("Data");
							if (data != null && !data.equals("") && data.length() > 0) {
								final  Activate activate = new Activate();
								String userId = data.getString("UserId"); // 用户ID
								String deviceId = data.getString("DeviceId"); // 用户设备ID
								String createDate = data.getString("CreateDate"); // 激活申请时间
								String activationDate = data.getString("ActivationDate"); // 应用激活时间
								String expiredDate = data.getString("ExpiredDate"); // 应用过期时间
								int state = data.getInt("State"); // 激活码状态	
								// newState is set before the Activate is stored, so onClick sees
								// the latest state that has arrived.
								newState=state;
								activate.setUserId(userId);
								activate.setDeviceId(deviceId);
								activate.setCreateTime(createDate);	
								activate.setActivateTime(activationDate);
								activate.setExpiredTime(expiredDate);
								activate.setState(state);
								Log.i(tag, "数据封装完成");
								// Persisting the state lets onClick and onKeyDown decide about the
								// exit dialog without another request.
								ConnectUtils.storeActivateState(ActivateActivity.this, activate);
								//在线程中更新数据						
								
								new Thread(){
									
									public void run() {
										Log.i(tag, "--进入线程");
										Message msg=new Message();
										msg.arg1=GET_ACTIVATE_SUCCESS;
										msg.obj=activate;
										handler.sendMessage(msg);
									};
								}.start();
								
							}else{
								Log.e(tag, "服务端数据异常，data is null");
							}
						   	}
					   	}else{
					   		Log.e(tag, "请求服务器失败，错误信息："+object.getString("Message")+",错误码："+object.getString("Code"));
					   	}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	
	/**
	 * Message code checked by the Handler. It is the only code sent, so every message reaching
	 * handleMessage updates the button.
	 */
	private int  GET_ACTIVATE_SUCCESS=0;
	
	/**
	 * The Handler is created while the activity is being constructed, so handleMessage runs on
	 * that thread's looper, where the button may be changed.
	 */
	private Handler handler=new Handler(){
	    public void handleMessage(Message msg) {
	    	super.handleMessage(msg);
	    	if(msg.arg1==GET_ACTIVATE_SUCCESS){
	    		Activate activate=(Activate) msg.obj;
	    		getActivateStatement(activate);	    		
	    	}	    	
	    };	    
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// 在数据中存储被激活状态
		String url ="http://activation.example/Activation?deviceId="+SystemMsgUtil.getSingleKey(this);
		getWebToShow(url);
		// The server state is queried again on each resume, so changes made elsewhere are picked
		// up when the user returns.
		getServerStatement();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeat events from a held key. Returning true consumes
		// the back press, so the default handling does not close the screen unless finish runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if(ConnectUtils.getActivateState(this)!=2){
				myDialog = new MyDialog(ActivateActivity.this,
						"您尚未激活应用，确定要退出吗？", R.style.Mydialog,new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_button1:
									finish();
									myDialog.dismiss();
									break;
								case R.id.dialog_button2:
									myDialog.dismiss();
									break;
								}
							}
						});
				myDialog.show();
			}else{
				finish();
			}
			
			
			return true;
		}
		// Keys other than back, and repeated back events, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
