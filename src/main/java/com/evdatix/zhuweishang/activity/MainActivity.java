/*
 * Home screen that sizes and wires a grid of feature buttons, a banner and a recommended-apps
 * grid, and routes each tap to another screen, with two of them gated behind login. On creation it
 * checks the network and, if one is available, asks the server for version data; a background
 * thread compares versions and posts a code to versionHandler, which shows an optional or a forced
 * update dialog on the main thread. Each onResume refetches the recommended-app list into the list
 * field handed to the grid adapter, and refreshes the stored activation record. Back must be
 * pressed twice within two seconds to close, and onDestroy wipes web view and cache files.
 */
package com.evdatix.zhuweishang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.evdatix.zhuweishang.adapter.OtherAppAdapter;
import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.domin.Activate;
import com.evdatix.zhuweishang.domin.OtherApp;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyGridView;
import com.evdatix.zhuweishang.myview.MyVersonDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.DataCleanManager;
import com.evdatix.zhuweishang.util.DownLoadUtil;
import com.evdatix.zhuweishang.util.ImageUtil;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.SysApplication;
import com.evdatix.zhuweishang.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private NetCheckUtil mReceiver;

	private ImageView promote_bt;
	private ImageView wx_hufans_bt;
	private ImageView wx_add_fans_bt;
	private ImageView scan_qrcode_bt;
	private ImageView scan_mass_qrcode_bt;
	private ImageView industry_customers_bt;
	private ImageView regional_customers_bt;
	private ImageView accurate_addfans_bt;
	private ImageView publisher_industry_bt;
	private ImageView user_guide_bt;
	private ImageView personal_center_bt;
	private ImageView main_logo_img;//主页头图
	private ImageView more_bt;
	/**
	 * Shared by several onClick cases and goToWeb; each use replaces it with a new Intent before
	 * starting an activity.
	 */
	private Intent intent;
	private MyGridView main2_gridview;

	/**
	 * Adapter built over the list field; code that changes list must call notifyDataSetChanged on
	 * it, as getOtherAppdata does.
	 */
	private OtherAppAdapter otherAppAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		initView();	
		// The version check runs only when a network is available; otherwise only a toast is
		// shown, and no update prompt can appear until the activity is created again.
		if(NetCheckUtil.isOpenNetwork(this)){
			getVison();
		}else{
			LogUtils.showCenterToast(this, "当前网络不可用，请检查您的网络设置");
		}
		//标记为未退出
		ConnectUtils.changeMainActivityExitState(this, true);
		//注册Activity与统一管理                
		SysApplication.getInstance().addActivity(this);

	}
	private void initView() {
		main_logo_img = (ImageView) findViewById(R.id.main_logo_img);
		// Heights are written into the layout params before the first layout pass, so the sizes
		// computed by ImageUtil apply when the views are first measured.
		main_logo_img.getLayoutParams().height=ImageUtil.setBannerHeight(this);
		wx_hufans_bt = (ImageView) findViewById(R.id.wx_hufans_bt);
		setImageButtonHight(wx_hufans_bt);

		wx_add_fans_bt=(ImageView) findViewById(R.id.wx_add_fans_bt);
		setImageButtonHight(wx_add_fans_bt);
		scan_qrcode_bt=(ImageView) findViewById(R.id.scan_qrcode_bt);
		setImageButtonHight(scan_qrcode_bt);
		scan_mass_qrcode_bt=(ImageView) findViewById(R.id.scan_mass_qrcode_bt);
		setImageButtonHight(scan_mass_qrcode_bt);
		industry_customers_bt=(ImageView) findViewById(R.id.industry_customers_bt);
		setImageButtonHight(industry_customers_bt);
		regional_customers_bt=(ImageView) findViewById(R.id.regional_customers_bt);
		setImageButtonHight(regional_customers_bt);
		accurate_addfans_bt=(ImageView) findViewById(R.id.accurate_addfans_bt);
		setImageButtonHight(accurate_addfans_bt);
		publisher_industry_bt=(ImageView) findViewById(R.id.publisher_industry_bt);
		setImageButtonHight(publisher_industry_bt);
		user_guide_bt=(ImageView) findViewById(R.id.user_guide_bt);
		setImageButtonHight(user_guide_bt);
		personal_center_bt=(ImageView) findViewById(R.id.personal_center_bt);
		setImageButtonHight(personal_center_bt);
		promote_bt=(ImageView) findViewById(R.id.promote_bt);
		setImageButtonHight(promote_bt);
		more_bt=(ImageView) findViewById(R.id.more_bt);
		setImageButtonHight(more_bt);

		main2_gridview=(MyGridView) findViewById(R.id.main2_gridview);
		// list is a field initialised at construction, so it is already a non-null empty list here
		// even though it is declared lower in the class; getOtherAppdata later fills this same
		// instance.
		otherAppAdapter = new OtherAppAdapter(this, list, this);
		main2_gridview.setAdapter(otherAppAdapter);
		main2_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the adapter's own list by position, so the tapped cell maps to the item
				// the adapter displays.
				OtherApp otherApp = otherAppAdapter.list.get(position);
				boolean enAble = otherApp.isEnAble();
				if(enAble){
					String title = otherApp.getTitle();
					String linkUrl = otherApp.getLinkUrl();
					// Disabled items and items with a null or empty link do nothing; only enabled
					// items with a non-empty link open in OtherPriseAppActivity along with their
					// title.
					if(linkUrl!=null&&!linkUrl.equals("")&&linkUrl.length()>0){
						Log.i("TAG", "linkurl is null !");
						goToWeb(linkUrl, title);
					}
				}
			}
		});

		wx_hufans_bt.setOnClickListener(this);
		wx_add_fans_bt.setOnClickListener(this);
		scan_qrcode_bt.setOnClickListener(this);
		scan_mass_qrcode_bt.setOnClickListener(this);
		industry_customers_bt.setOnClickListener(this);
		regional_customers_bt.setOnClickListener(this);
		accurate_addfans_bt.setOnClickListener(this);
		publisher_industry_bt.setOnClickListener(this);
		user_guide_bt.setOnClickListener(this);
		personal_center_bt.setOnClickListener(this);
		more_bt.setOnClickListener(this);
		promote_bt.setOnClickListener(this);

	}
	@Override
	public void onClick(View v) {
		// ButtonUtil ignores repeated taps on the same view id that come too close together, so a
		// quick double tap cannot start the same screen twice.
		if (ButtonUtil.isFastDoubleClick(v.getId()))
		{
			Log.v("ButtonClick", "点击过快");
			return;
			
		} 		
		else {
			switch (v.getId()) {
			case R.id.promote_bt://去推广
				startActivityView(PromoteActivity.class);
				break;
			case R.id.wx_hufans_bt://微信互粉
			{
				// Login gate: without a login the user is sent to LoginActivity, the exit flag is
				// set to false and this activity finishes, so the home screen is not left
				// underneath.
				if(ConnectUtils.isLogin(this)){
					startActivityView(WxHuFanActivity.class);
				}else{
					LogUtils.showCenterToast(MainActivity.this, "您还没有登录，请登录后使用该功能！");
					startActivityView(LoginActivity.class);
					//标记该自动退出，代表本页面。
					ConnectUtils.changeMainActivityExitState(this, false);
					finish();
				}
			}
			break;
			case R.id.wx_add_fans_bt://微信加粉
				startActivityView(WxAddFansActivity.class);
				break;
			case R.id.scan_qrcode_bt://扫码加粉、二维码管理
				startActivityView(ScanPerCodeActivity.class);
				break;
			case R.id.scan_mass_qrcode_bt://群二维码
				startActivityView(ScanAddMassActivity.class);
				break;
			case R.id.industry_customers_bt://行业客户查询
				startActivityView(IndustryCustomerActivity.class);
				break;
			case R.id.regional_customers_bt://地区客户查询
				startActivityView(RegionalCustomerActivity.class);
				break;
			case R.id.accurate_addfans_bt://精准加粉
				startActivityView(AccurateAddFansActivity.class);
				break;
			case R.id.publisher_industry_bt://发圈干货
			{
				// NewMsgActivity receives only a title, under the key newsTitle, unlike the
				// tutorial case, which passes both Title and Url.
				String title = "微商干货";
				intent = new Intent();
				intent.putExtra("newsTitle", title);
				intent.setClass(MainActivity.this, NewMsgActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.user_guide_bt://使用教程
			{
				String title = "使用教程";
				String url = "http://app.vendor.example/Help";
				intent = new Intent();
				intent.putExtra("Title", title);
				intent.putExtra("Url", url);
				intent.setClass(MainActivity.this, DialyNewDetailedActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.more_bt://更多
				startActivityView(ActivateActivity.class);
				break;
			case R.id.personal_center_bt://个人中心
				// Same login gate as the mutual-fans case above.
				if(ConnectUtils.isLogin(this)){
					startActivityView(PerCenterActivity.class);
				}else{
					LogUtils.showCenterToast(MainActivity.this, "您还没有登录，请登录后使用该功能！");
					startActivityView(LoginActivity.class);
					//标记该自动退出，代表本页面。
					ConnectUtils.changeMainActivityExitState(this, false);
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
	private void startActivityView(Class<?> class1) {
		Intent intent = new Intent(MainActivity.this,class1);
		startActivity(intent);
	}	
	
	//	连续按两次退出程序
	private Long time=0L;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {                  // 按键监听
		boolean result = false;
		// Only the first event of a held back key counts, so key repeats cannot trigger the exit.
		// Example: a first press stores the current time and shows the hint; a second press 1500
		// ms later finishes; a press 2500 ms later instead shows the hint again and restarts the
		// window.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			if(time==0){
				time=System.currentTimeMillis();
				LogUtils.showCenterToast(this, "再按一次退出程序");
			}else{
				if((System.currentTimeMillis()-time)>2000){
					LogUtils.showCenterToast(this, "再按一次退出程序");
					time=System.currentTimeMillis();
				}else{
					finish();
				}
			}
			// The back key is consumed in every branch, so the default back handling never closes
			// the activity directly.
			result=true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void setImageButtonHight(ImageView button){
		button.getLayoutParams().height=ImageUtil.setMainImageButtonHight(this);
	}
	/**
	 * Optional-update dialog, kept in a field so its own button listener can dismiss it.
	 */
	private  MyVersonDialog myVersonDialog;

	/**
	 * Static fields written in getVison's success callback before the comparison thread starts,
	 * then read by versionHandler when it builds the optional-update dialog.
	 */
	public static String newVersionName;
	public static String versionDiscrible;
	@SuppressLint("HandlerLeak") 
	private Handler versionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == CHECK_VERSION) {
				// Optional update: the download button starts DownLoadUtil in the background and
				// the activity stays open; cancel only dismisses the dialog.
				myVersonDialog = new MyVersonDialog(MainActivity.this, newVersionName, versionDiscrible, new MyVersonDialog.MyVersionListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.version_button1://去下载
							LogUtils.showCenterToast(MainActivity.this,"开始后台下载，请稍后！");
							myVersonDialog.dismiss();
							DownLoadUtil.downloadVersionApk(MainActivity.this,"http://app.vendor.example/Download/Android");//下载
							break;
						case R.id.version_button2://取消
							myVersonDialog.dismiss();
							break;
						default:
							break;
						}

					}
				},MainActivity.this);
				myVersonDialog.show();
			}else if(msg.arg1==UPDATA_IMEMIDETIALY){
				// Forced update: both buttons finish the activity, with or without starting the
				// download, so the home screen cannot stay in use on a version that is too old.
				verDialog = new MyDialog(MainActivity.this, R.style.verThreme, new MyDialog.MyDialogListener(){
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_button1:
							LogUtils.showCenterToast(MainActivity.this,"开始后台下载，请稍后！");
							DownLoadUtil.downloadVersionApk(MainActivity.this,"http://app.vendor.example/Download/Android");//下载
							verDialog.dismiss();
							MainActivity.this.finish();
							break;
						case R.id.dialog_button2:
							verDialog.dismiss();
							MainActivity.this.finish();
							break;
						default:
							break;
						}

					}
				}, "当前版本过低，请更新后再使用！", "立即更新", "取消");
				verDialog.show();
			}
		}
	};
	/**
	 * Field initialisers run with this already available, so context is the activity itself; it
	 * serves as the request context for all three server calls.
	 */
	private Context context = this;
	private MyDialog verDialog;
	/**
	 * Message codes carried in arg1 to versionHandler.
	 */
	private int CHECK_VERSION = 3;
	private int UPDATA_IMEMIDETIALY = -1;
	/**
	 * Requests version data from the server. A 404 failure is treated as a client that is too old
	 * and goes straight to the forced dialog; other failures are only logged.
	 */
	public void getVison(){		
		String url = "http://app.vendor.example/api/v2.1/Global/Version?app=android";//获取服务器的版本信息
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);			
				Log.i("Main2", "--错误信息：errorNo:"+errorNo+"--strMsg:"+strMsg+"--trowable:"+t);
				if(errorNo==404){
					Message msg =new Message();
					msg.arg1 = UPDATA_IMEMIDETIALY;
					versionHandler.sendMessage(msg);
				}
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Vison", "--获取服务器版本信息--"+t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Any Code other than "0" shows the server Message as a toast; a missing key
					// makes getString throw, and the catch only prints the stack trace.
					if(jsonObject!=null&&jsonObject.length()>0){
						String requestCode = jsonObject.getString("Code");
						if(requestCode.equals("0")){//请求结果正常	
							JSONObject object = jsonObject.getJSONObject("Data");
							if(object!=null&&object.length()>0){
								String version = object.getString("Version");
								String discrible = object.getString("UpdateLog");
								String lowestVersion = object.getString("LowestVersion");//最低版本
								String this_version = Util.getVersionName(MainActivity.this);//本地版本号
								newVersionName = version;
								versionDiscrible = discrible;
								Log.i("Vison", "获取的服务器版本信息："+version+"--本地版本信息："+this_version);
								//比较版本大小，大于则升级
								new Thread(){ 
									public void run() { 
										Log.i("Vison", "--33--启动线程");
										Message msg = new Message();
										// Given server version S, local version L and lowest
										// version W: if isNewerVersion(S, L) is false nothing is
										// posted; if L equals W, or isNewerVersion(L, W) holds,
										// the optional dialog is posted; otherwise the forced one
										// is. Example, taking isNewerVersion as true for a later
										// first version: S 2.3, W 2.0 and L 2.1 give the optional
										// dialog, while L 1.9 gives the forced one.
										boolean updata = Util.isNewerVersion(Util.parseVersion(version), Util.parseVersion(this_version));	
										if(updata){									
											// Exact string match on the raw version text.
											boolean hadVersion = this_version.equals(lowestVersion);
											if(hadVersion){//等于最低版本号可以不升级
												msg.arg1 = CHECK_VERSION;//不强制升级
												versionHandler.sendMessage(msg);
											}else{							
												//小于最低版本则弹出这是版本过低不予使用的提示
												boolean speciallow = Util.isNewerVersion(Util.parseVersion(this_version), Util.parseVersion(lowestVersion));
												if(speciallow){												
													Log.i("Vison", "--22--需要更新");
													msg.arg1 = CHECK_VERSION;//不强制升级
													versionHandler.sendMessage(msg);
												}else{
													Log.i("Vison", "--22--版本号过低");
													msg.arg1 = UPDATA_IMEMIDETIALY;//需要立即升级
													versionHandler.sendMessage(msg);
												}	
											}
										}
									};
								}.start();
							}else{
								LogUtils.showCenterToast(MainActivity.this, "数据加载异常，请稍后再试！");
							}
						}else{
							LogUtils.showCenterToast(MainActivity.this,jsonObject.getString("Message"));
						}	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}
	/**
	 * Backing list for the recommended-app grid; it is replaced or extended only in
	 * getOtherAppdata's success callback.
	 */
	private List<OtherApp> list = new ArrayList<OtherApp>();

	private void goToWeb(String url,String title){
		intent = new Intent();
		intent.putExtra("Title", title);
		intent.putExtra("Url", url);
		intent.setClass(MainActivity.this, OtherPriseAppActivity.class);
		startActivity(intent);
	}
	/**
	 * 获取其他应用数据
	 */
	private void getOtherAppdata(final boolean isFresh){
		// Parsed items are collected here first, so the visible list changes only after the whole
		// array parses; a missing key in any item throws and leaves list untouched.
		final List<OtherApp> listTemp = new ArrayList<OtherApp>();
		String url = "http://app.vendor.example/api/v2.1/Global/SoftRecommend?app=android&version=2";
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("OtherAPP", "--获取返回数据errorNo："+errorNo);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String resp = t.toString();
				Log.i("OtherAPP", "--获取返回数据："+resp);
				try {
					JSONObject object = new JSONObject(resp);
					if(object!=null&&object.length()>0){
						String code = object.getString("Code");
						String message = object.getString("Message");
						if(code.equals("0")){
							JSONObject data = object.getJSONObject("Data");
							if(data!=null&&data.length()>0){
								JSONArray softArray = data.getJSONArray("SoftList");
								if(softArray!=null&&softArray.length()>0){
									for(int i =0;i<softArray.length();i++){
										JSONObject item = softArray.getJSONObject(i);
										if(item!=null&&item.length()>0){
											OtherApp otherApp = new OtherApp();
											String title = item.getString("Title");
											String imageUrl = item.getString("ImageUrl");
											String linkUrl = item.getString("LinkUrl");
											boolean enable  = item.getBoolean("Enabled");
											otherApp.setTitle(title);
											otherApp.setImageUrl(imageUrl);
											otherApp.setLinkUrl(linkUrl);
											otherApp.setEnAble(enable);
											listTemp.add(otherApp);
										}
									}

									// A refresh that yields items clears list before adding,
									// replacing its contents. Example: list holds 4 apps and a
									// refresh returns 3, so the grid ends with 3. A refresh that
									// yields no items returns early and keeps the old entries;
									// with isFresh false the items are appended.
									if(isFresh&&listTemp!=null&&listTemp.size()>0){
										list.clear();
										otherAppAdapter.notifyDataSetChanged();
									}
									if(!(listTemp!=null&&listTemp.size()>0)){
										if(isFresh){
											return;
										}
									}else{
										list.addAll(listTemp);
										otherAppAdapter.notifyDataSetChanged();
									}

								}else{
									// An empty SoftList shows a no-data toast and leaves list
									// unchanged.
									LogUtils.showCenterToast(MainActivity.this, "暂无数据！");
								}
							}
						}else{
							LogUtils.showCenterToast(MainActivity.this, message+",异常码："+code);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, passing true so the grid is replaced on each visit
		// rather than appended to.
		getOtherAppdata(true);
		getServerStatement();
	}

	/**
	 * Removes the web view data directory and its Cache subfolder when present, then the external
	 * and local caches, through DataCleanManager.
	 */
	private void deleteCache(){
		if(DataCleanManager.isExits(this, "app_webview")){
			DataCleanManager.cleanWebViewCache(this,"app_webview");
			if(DataCleanManager.isExits(this, "app_webview/Cache")){
				DataCleanManager.cleanWebViewCache(this,"app_webview/Cache");
				Log.e("删除文件", "--app_webview/Cache 删除完毕");
			}
			Log.e("删除文件", "app_webview 删除完毕");
		}

		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanLocalCache();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs each time the activity is destroyed, including after the finish calls from the
		// login gate and from the forced-update dialog.
		deleteCache();
	}
	private String tag = "Main";
	/**
	 * Fetches the activation record and, when Code is "0" and Data is non-empty, copies its six
	 * fields into an Activate and stores it through ConnectUtils. Failures and any other code
	 * leave the stored record as it was.
	 */
	private void getServerStatement(){
		String url = "http://app.vendor.example/api/v2.1/Activation";
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.e(tag, "网络请求错误：errorNo"+errorNo+",strMsg:"+strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String reap =t.toString();
				Log.i(tag, "--请求返回结果："+reap);
				try {
					JSONObject jsonObject = new JSONObject(reap);
					if(jsonObject!=null&&!jsonObject.equals("")&&jsonObject.length()>0){
						String code = jsonObject.getString("Code");
						if(code.equals("0")){
							JSONObject object = jsonObject.getJSONObject("Data");
							if(object!=null&&!object.equals("")&&object.length()>0){
								Activate activate = new Activate();
								String userId = object.getString("UserId");
								String deviceId = object.getString("DeviceId");
								String createDate = object.getString("CreateDate");
								String activationDate = object.getString("ActivationDate");
								String expiredDate = object.getString("ExpiredDate");
								// getInt throws if State is absent or not numeric, which skips
								// storing the whole record.
								int state = object.getInt("State");
								//封装实体类
								activate.setUserId(userId);
								activate.setDeviceId(deviceId);
								activate.setCreateTime(createDate);
								activate.setActivateTime(activationDate);
								activate.setExpiredTime(expiredDate);
								activate.setState(state);
								Log.i(tag, "数据封装完成");
								//存储到本地
								ConnectUtils.storeActivateState(context, activate);
							}else{
								Log.e(tag, "服务端数据异常，data is null");
							}
						}
					}else{
						Log.e(tag, "请求服务器失败，错误信息："+jsonObject.getString("Message")+",错误码："+jsonObject.getString("Code"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
