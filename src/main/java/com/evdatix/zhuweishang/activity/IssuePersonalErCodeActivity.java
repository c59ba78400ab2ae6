/*
 * Lets a user publish a personal QR-code card made of a QR image, a wx number, a title, an
 * introduction, a province, a city and an industry. onCreate builds the views, parses the province
 * data on a worker thread and requests any saved info; each saved entry of Type "1" goes to
 * mhandler, which prefills the fields and the ids. Picking an image (camera then crop, or gallery)
 * runs through onActivityResult, which saves, shrinks and uploads it with upLoadQRCode; the URL
 * the server returns is kept in qrCodeUrl. Publishing posts every field as JSON on a worker thread
 * and reports through handler, which finishes the activity on success.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdatix.zhuweishang.adapter.Industry2Adapter;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.ErCode;
import com.evdatix.zhuweishang.domin.Industry;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.CityPopup;
import com.evdatix.zhuweishang.myview.ProvincePopup;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.IndustryArray;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.MD5Utils;
import com.evdatix.zhuweishang.util.PictureUtil;
import com.evdatix.zhuweishang.util.SystemMsgUtil;
import com.evdatix.zhuweishang.util.Util;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *	功能说明：发布个人二维码
 */
public class IssuePersonalErCodeActivity extends Activity implements View.OnClickListener{
	private ImageButton 	issue_personal_ercode_lbt;//返回按钮
	private ImageView 		issue_personal_qrcode_img;//二维码图片
	private EditText 		issue_personal_code_wx,//微信号码
							issue_personal_code_title,//标题
							issue_personal_code_introduction;//简介
	private TextView 		issue_person_code_province,//省
							issue_person_code__city,//市
							issue_person_code_industry;//行业
	private ImageView 		issue_person_code_province_xial,//省的下拉框
							issue_person_code__city_xial,//市的下拉框
							issue_person_code_industry_xial;//行业的下拉框
	private Button 			issue_personal_ercode_bt;//发布按钮
	//更换二维码popup控件
	private Button take_photos_bt,//拍照按钮
				   getpic_from_sd,//去取SD卡图片的按钮
				   change_head_cancle_bt;//取消按钮
	/**
	 * Blank area of the image-source popup; its click arrives in onClick under change_head_dimiss
	 * and closes the popup.
	 */
	private LinearLayout 	change_code_dimiss;//空白处取消popup的按钮
	/**
	 * Anchor containers passed to showUpPop so the province and city lists open at these rows.
	 */
	private RelativeLayout 	issue_per_code_province_layout,//省popup父容器
							issue_per_code_city_layout;//市popup父容器
	//--------------------------------------------------------------------
	private List<Province>	provinceList;//省列表
	/**
	 * Built on the first province-arrow click and reused after that; each later click dismisses
	 * and re-shows the same instance.
	 */
	private ProvincePopup 	provincePopup;//省选择器
	/**
	 * Stays null until a province is picked, and the city arrow relies on that to ask for a
	 * province first; a new one is built on every province pick.
	 */
	private CityPopup  		cityPopup;//市选择器
	/**
	 * Cities of the most recently picked province, looked up by that province's list position.
	 */
	private List<City> 		cities;//所在省市列表
	/**
	 * Name of the area data passed to getProvinceData.getJsonObject; the data is parsed again on
	 * every lookup (startup, first province popup, each province pick).
	 */
	private String 			area_url="area2.json";
	/**
	 * Ids sent on publish; null until a popup choice or mhandler's prefill sets them, and publish
	 * replaces a null or empty id with "0".
	 */
	private String 			pro_id,
							city_id,
							industry_id;
	//---------------------------------------------------------------------
	private String 			TAG="IssuePersonal";
	/**
	 * URL of the uploaded QR image, set by a successful upload or by prefill; empty means no
	 * image, and it is sent as QRCodeImageUrl.
	 */
	private String 			qrCodeUrl="";
	//----------二维码图片popup控件变量--------------
	private PopupWindow 	qrCodePopup;// 弹出框
	/**
	 * The screen width and height are read again each time a popup is built, so each popup gets
	 * the current screen width.
	 */
	private int 			mScreenHeight, mScreenWidth, mPopupWidth, mPopupHeight;//popup的高宽
	//--------------行业选择控件--------------------------
	private GridView 		industry_issue_gridView;//行业选择gridview
	/**
	 * The adapter exposes list (the Industry items) and ttList (the item text views); the item
	 * click uses both, by the same position.
	 */
	private Industry2Adapter 	inAdapter;//适配器
	/**
	 * Built on the first industry-arrow click; later clicks dismiss and re-show it.
	 */
	private PopupWindow 	industryPopup;//行业选择框
	//----------------------------------------------
	private int 			SELECT_PICTURE=1,
							TAKE_PICTURE=2,
							CROP_PICTURE=4;
	/**
	 * Values carried in Message.arg1: handler checks the two UPDATA_ codes and mhandler checks
	 * HAD_EXTEND_INFO.
	 */
	private int 			UPDATA_SUCCESS=0,
							UPDATA_FAILED=-1,
							HAD_EXTEND_INFO=3;
	/**
	 * Kept as a field so anonymous listeners, threads and callbacks can reach the activity for
	 * toasts and preferences.
	 */
	private Context 		context=this;
	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * show toasts and call finish, which the publish worker thread cannot do.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// obj is either the server's Message text or a fixed error text set by the publish
			// thread.
			if(msg.arg1==UPDATA_SUCCESS){
				String obj=(String)msg.obj;
				LogUtils.showCenterToast(context, obj);
				finish();//返回上一级
			}else if(msg.arg1==UPDATA_FAILED){
				String obj=(String)msg.obj;
				LogUtils.showCenterToast(context, obj);
			}
		};
	};
	/**
	 * Receives the ErCode built in getExtendInfo's callback and copies its values into the views
	 * and the id fields.
	 */
	private Handler mhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			String code_url,wx,title,describle,
				province,provinceId,city,cityId,
				industry,industryId;
			super.handleMessage(msg);
			if(msg.arg1==HAD_EXTEND_INFO){
				ErCode erCode=(ErCode)msg.obj;
				//得到有数据就显示数据
				 code_url=erCode.getQrCodeUrl();
				 wx=erCode.getWx();
				 title=erCode.getTitle_name();
				 describle=erCode.getDescription();
				 province=erCode.getProvince().getProvince();//省
				 provinceId=erCode.getProvince().getProvince_code();//省ID
				 city=erCode.getCity().getCity();//市
				 cityId=erCode.getCity().getCity_code();//市id
				 industry=erCode.getIndustry().getIuty_Name();//行业
				 industryId=erCode.getIndustry().getIuty_Id();//行业ID
				 // Each field is written only when the loaded value is non-empty, so otherwise the
				 // view keeps its layout text.
				 if(code_url!=null&&!code_url.equals("")){
					 Log.i(TAG, "--头像加载的url： "+code_url);
					 // The timestamp query makes each load a new URL, so ImageLoader does not
					 // serve a cached copy of an older image; e.g. "x.png" becomes
					 // "x.png?temp=123". qrCodeUrl keeps the plain URL, so publish never sends the
					 // suffix.
					 String url = code_url+"?temp="+System.currentTimeMillis();//给下载的文件名设置唯一名字
					 ImageLoader.getInstance().displayImage(url, issue_personal_qrcode_img);
					 qrCodeUrl=code_url;
				 }
				 if(wx!=null&&!wx.equals("")){
					 issue_personal_code_wx.setText(wx);
				 }
				 // The literal "string" is treated like an empty value and is not shown; the
				 // introduction below follows the same rule.
				 if(title!=null&&!title.equals("")&&!title.equals("string")){
					 issue_personal_code_title.setText(title);
				 }
				 if(describle!=null&&!describle.equals("")&&!describle.equals("string")){
					 issue_personal_code_introduction.setText(describle);
				 }
				 // "未知地址" and "未知行业" are treated as not set, so the text view keeps its layout
				 // text.
				 if(province!=null&&!province.equals("")&&!province.equals("未知地址")){
					 issue_person_code_province.setText(province);
				 }
				 if(city!=null&&!city.equals("")&&!city.equals("未知地址")){
					 issue_person_code__city.setText(city);
				 }
				 if(industry!=null&&!industry.equals("")&&!industry.equals("未知行业")){
					 issue_person_code_industry.setText(industry);
				 }
				 // The loaded ids are copied so that publishing without new choices resends them.
				 if(provinceId!=null&&!provinceId.equals("")&&provinceId.length()>0){
					 pro_id=provinceId;
				 }
				 if(cityId!=null&&!cityId.equals("")&&cityId.length()>0){
					 city_id=cityId;
				 }
				 if(industryId!=null&&!industryId.equals("")&&industryId.length()>0){
					 industry_id=industryId;
				 }
			}
		};
	};
	/**
	 * onCreate runs its steps in order: the views must exist before mhandler can write into them,
	 * and both data loads finish asynchronously after onCreate returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_personal_qrcode);
		initIssuePerCordeView();
		// Fills provinceList on a worker thread; the province popup parses its own list later
		// through getProvinces.
		getProvinceData();
		getExtendInfo(ConnectUtils.getActivateStament(context, "userId"));
	}
	/************************************************************************************
	* function:	初始化发布去二维码界面的控件
	*************************************************************************************/
	private void initIssuePerCordeView() {
		// Only the main-screen controls are found here; the popup buttons are found and wired in
		// getQrCodePopup, and every click goes to onClick.
		issue_personal_ercode_lbt=(ImageButton) findViewById(R.id.issue_personal_ercode_lbt);
		issue_personal_qrcode_img=(ImageView) findViewById(R.id.issue_personal_qrcode_img);//二维码图片
		
		issue_personal_code_wx=(EditText) findViewById(R.id.issue_personal_code_wx);//微信号码
		issue_personal_code_title=(EditText) findViewById(R.id.issue_personal_code_title);//标题
		issue_personal_code_introduction=(EditText) findViewById(R.id.issue_personal_code_introduction);//简介
		
		issue_person_code_province=(TextView) findViewById(R.id.issue_person_code_province);//省
		issue_person_code__city=(TextView) findViewById(R.id.issue_person_code__city);//市
		issue_person_code_industry=(TextView) findViewById(R.id.issue_person_code_industry);//行业
		
		issue_person_code_province_xial=(ImageView) findViewById(R.id.issue_person_code_province_xial);//省的下拉框
		issue_person_code__city_xial=(ImageView) findViewById(R.id.issue_person_code__city_xial);//市的下拉框
		issue_person_code_industry_xial=(ImageView) findViewById(R.id.issue_person_code_industry_xial);//行业的下拉框
		
		issue_personal_ercode_bt=(Button) findViewById(R.id.issue_personal_ercode_bt);//发布按钮
		issue_per_code_province_layout=(RelativeLayout) findViewById(R.id.issue_per_code_province_layout);//省popupwindow的店家父容器
		issue_per_code_city_layout=(RelativeLayout) findViewById(R.id.issue_per_code_city_layout);//市popupwindow的店家父容器
		//事件监听
		issue_personal_qrcode_img.setOnClickListener(this);
		issue_person_code_province_xial.setOnClickListener(this);
		issue_person_code__city_xial.setOnClickListener(this);
		issue_person_code_industry_xial.setOnClickListener(this);
		issue_personal_ercode_bt.setOnClickListener(this);
		issue_personal_ercode_lbt.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Clicks are throttled per view id; a rapid repeat is only logged and does nothing else.
		if(ButtonUtil.isFastDoubleClick(v.getId())){
			Log.v(TAG, "点击过快");
		}else{
			switch (v.getId()) {
			case R.id.issue_personal_ercode_lbt://返回按钮
				finish();
				break;
			case R.id.issue_personal_ercode_bt://发布按钮
				// These locals are effectively final so the worker thread below can use them; the
				// id fields are read when the thread runs.
				String wx = issue_personal_code_wx.getText().toString();
				String title = issue_personal_code_title.getText().toString();
				String introduction = issue_personal_code_introduction.getText().toString();
				Log.i(TAG, "--上传的数据：wx:"+wx+"--title:"+title+"--introduction:"+introduction);
				Log.i(TAG, "--设置的proId:"+pro_id+"--cityId:"+city_id+"--industryID:"+industry_id);
				// A null or empty id is replaced with "0" in the field itself, so it stays "0"
				// after this publish attempt.
				if(pro_id==null||pro_id.equals("")||pro_id.length()<0||pro_id.length()==0){
					pro_id="0";
				}
				if(city_id==null||city_id.equals("")||city_id.length()<0||city_id.length()==0){
					city_id="0";
				}
				if(industry_id==null||industry_id.equals("")||industry_id.length()<0||industry_id.length()==0){
					industry_id="0";
				}
				if(qrCodeUrl==null&&qrCodeUrl.equals("")){
					qrCodeUrl="";
				}
				// The title is the only required field; an empty one keeps the user on the screen
				// with focus on the title.
				if(isNotEmpty(title)){
					//发布到服务器
					new Thread(){
						public void run(){
							try {
								JSONObject jsonObject = upDataQRCodeMsg(ConnectUtils.getActivateStament(context, "userId"),
										wx,title,introduction,qrCodeUrl,pro_id,city_id,industry_id,"1");
								// Code "0" means success; the server's Message text is shown in
								// both cases. A null or empty response sends no message, so no
								// toast appears.
								if(jsonObject!=null&&!jsonObject.equals("")&&jsonObject.length()>0){
									// getString throws JSONException when a key is missing, which
									// ends in the "发布失败" toast below.
									String data = jsonObject.getString("Data");
									String message = jsonObject.getString("Message");
									String code = jsonObject.getString("Code");
									Message msg=new Message();
									if(code.equals("0")){
										Log.i(TAG, "--post 返回结果：data："+data+"--msg:"+msg+"--code :"+code);
										msg.arg1=UPDATA_SUCCESS;
										msg.obj=message;
										handler.sendMessage(msg);
									}else{
										msg.arg1=UPDATA_FAILED;
										msg.obj=message;
										handler.sendMessage(msg);
										Log.i(TAG, "--post 返回结果：data："+data+"--msg:"+msg+"--code :"+code);
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.arg1=UPDATA_FAILED;
								msg.obj="请检查您的网络设置";
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.arg1=UPDATA_FAILED;
								msg.obj="发布失败，请稍后重试";
								handler.sendMessage(msg);
							}
						};
					}.start();
				}else{
					LogUtils.showCenterToast(context, "标题不能为空！");
					issue_personal_code_title.requestFocus();
				}
				break;
			case R.id.issue_personal_qrcode_img://二维码图片
				// getHeadPopup builds the popup on first use; later it only dismisses it before
				// this call shows it again.
				getHeadPopup();
				qrCodePopup.showAsDropDown(v);
				break;
			case R.id.issue_person_code_province_xial://省下拉框
				// The first click builds the popup from a freshly parsed province list; after that
				// the existing popup is dismissed and re-shown.
				if(provincePopup!=null){
		    		provincePopup.dismiss();
		    	}else{
					provincePopup=new ProvincePopup(context,
							                         getProvinces(),
							                         provinceItemClickListener);
		    	}
		    	provincePopup.showUpPop(issue_per_code_province_layout);
				break;
			case R.id.issue_person_code__city_xial://市下拉框
				// cityPopup exists only after a province pick, so the city list always belongs to
				// the picked province.
				if(cityPopup!=null){
					cityPopup.showUpPop(issue_per_code_city_layout);
				}else{
					LogUtils.showCenterToast(context, "请先选择省份！");
				}
				break;
			case R.id.issue_person_code_industry_xial://行业下拉框
				// Same lazy pattern as the province popup, built once by setIndustryPopupWindow.
				if(industryPopup!=null){
					industryPopup.dismiss();
		    	}else{
		    		setIndustryPopupWindow();
		    	}
				industryPopup.showAsDropDown(v);
				break;
			// The ids below belong to views inside qrCodePopup, which getQrCodePopup registers
			// with this listener.
			case R.id.change_head_dimiss://点击空白处取消popup
				qrCodePopup.dismiss();
				break;
			// The chooser is closed right after the camera or gallery is launched; the result
			// comes back in onActivityResult.
			case R.id.take_photos_bt://照相
				takePhotos();
				qrCodePopup.dismiss();
				break;
			case R.id.getpic_from_sd://从SD卡上获取
				getFromCd();
				qrCodePopup.dismiss();
				break;
			case R.id.change_head_cancle_bt://取消
				qrCodePopup.dismiss();
				break;
			default:
				break;
			}
		}
	}
	/*********************************************************************
	* function:设置行业选择延迟加载框
	**********************************************************************/
	private void setIndustryPopupWindow() {
		// Builds the industry grid from IndustryArray.getIndustryList. A click highlights the
		// chosen cell, stores its id and name, and closes the popup; the popup is stretched to
		// screen width.
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.popup_industry_issue, null);
		//得到相关控件
		industry_issue_gridView=(GridView) popupWindow.findViewById(R.id.industry_issue_gridView);
		//设置适配器数据
		inAdapter=new Industry2Adapter(this,IndustryArray.getIndustryList());
		industry_issue_gridView.setAdapter(inAdapter);
		industry_issue_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "点击了"+inAdapter.list.get(position).getIuty_Name());
				// Every tracked text view is restyled: the clicked position turns white on the
				// selected shape and the others turn black on the normal background. ttList
				// indexes must line up with grid positions.
				for (int i = 0; i < inAdapter.ttList.size(); i++) {
					if(position==i){
						inAdapter.ttList.get(i).setTextColor(getResources().getColor(R.color.white));
						inAdapter.ttList.get(i).setBackgroundResource(R.drawable.shape_popup_bt_selected);
					}else{
						inAdapter.ttList.get(i).setTextColor(getResources().getColor(R.color.black));
						inAdapter.ttList.get(i).setBackgroundResource(R.drawable.industry_bg_selected2);
					}
				}
				//设置行业id和显示行业名称
				industry_id=inAdapter.list.get(position).getIuty_Id();
				Log.i(TAG, "--选择了industry:"+inAdapter.list.get(position).getIuty_Name()+"--industry_id:"+industry_id);
				issue_person_code_industry.setText(inAdapter.list.get(position).getIuty_Name());
				industryPopup.dismiss();
			}
		});
		//创建popup
		industryPopup = new PopupWindow(popupWindow,LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		industryPopup.setFocusable(true);//为了点击其他地方可以关闭popup
		industryPopup.setBackgroundDrawable(new BitmapDrawable());//为了点击其他地方可以关闭popup
		mScreenWidth = Util.getScreenWidth(this);
		mScreenHeight = Util.getScreenHeight(this);
		//让选择框的宽等于手机屏幕的宽
		industryPopup.setWidth(mScreenWidth);
		industryPopup.setHeight(LayoutParams.WRAP_CONTENT);
	}
	/*****************************************************************
	* function:得到省市数据
	******************************************************************/
	private void getProvinceData() {
		// Parses the area data off the main thread; exceptions are only printed, and provinceList
		// is not used to build the popup.
		new Thread(){
			public void run(){
				try {
					provinceList = getProvinceData.getProvincesList(getProvinceData.getData(
							getProvinceData.getJsonObject(area_url,IssuePersonalErCodeActivity.this)));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i(TAG, "--provincelist size is "+provinceList.size()+
						   " --data:"+provinceList.toString());
			};
		}.start();
	}
	
	/**
	 * Creates the chooser popup on the first call; on later calls it only dismisses it, because
	 * the caller shows it again right after.
	 */
	private void getHeadPopup() {
		if(qrCodePopup!=null){
			qrCodePopup.dismiss();;
		}else{
			getQrCodePopup();
		}
		
	}
	/**
	 * 创建弹出框
	 * 
	 */
	public void getQrCodePopup() {
		// Inflates the image-source chooser with camera, gallery and cancel buttons plus a blank
		// area, all sent to onClick. The MATCH_PARENT size is then overridden to screen width and
		// WRAP_CONTENT height.
		View headPopup = LayoutInflater.from(this).inflate(
				R.layout.pupup_change_headimg, null);
		//初始化控件
		take_photos_bt = (Button) headPopup.findViewById(R.id.take_photos_bt);
		getpic_from_sd = (Button) headPopup.findViewById(R.id.getpic_from_sd);
		change_head_cancle_bt=(Button) headPopup.findViewById(R.id.change_head_cancle_bt);
		change_code_dimiss = (LinearLayout) headPopup.findViewById(R.id.change_head_dimiss);
		
		//事件监听
		take_photos_bt.setOnClickListener(this);
		getpic_from_sd.setOnClickListener(this);
		change_head_cancle_bt.setOnClickListener(this);
		change_code_dimiss.setOnClickListener(this);
		qrCodePopup = new PopupWindow(headPopup,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		qrCodePopup.setFocusable(true);//为了点击其他地方可以关闭popup
		qrCodePopup.setBackgroundDrawable(new BitmapDrawable());//为了点击其他地方可以关闭popup
		mScreenWidth = Util.getScreenWidth(this);
		mScreenHeight = Util.getScreenHeight(this);
		//让选择框的宽等于手机屏幕的宽
		qrCodePopup.setWidth(mScreenWidth);
		qrCodePopup.setHeight(LayoutParams.WRAP_CONTENT);
	}
	/*****************************************************************
	* function:拍照,获取图片
	******************************************************************/
	private void takePhotos() {
		// The camera writes the full image to temp.jpg in the external storage root, and the
		// TAKE_PICTURE result reads that same path to crop. Without mounted storage no camera is
		// started.
		String status=Environment.getExternalStorageState();
		if(status.equals(Environment.MEDIA_MOUNTED)){//判断SDcard是否存在
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));
			startActivityForResult(intent, TAKE_PICTURE);
		}else{
			LogUtils.showCenterToast(this, "没有SDCard");
		}
	}
	/*****************************************************************
	* function:从SD卡上获取图片
	******************************************************************/
	private void 		getFromCd() {
		// Opens the image picker with a 300x300, 1:1 crop request. Intent extras with the same key
		// replace earlier values, so the picker receives the JPEG format and return-data false
		// rather than PNG and true.
		Intent intent=new Intent(Intent.ACTION_PICK,null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
				,"image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat", "PNG");
		intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
	}
	/********************************************************************
	* function:设置返回图片处理
	*********************************************************************/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, skips all handling and goes straight
		// to super.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				// A missing result intent shows a toast and returns before super.onActivityResult
				// is called.
				if(data==null){
					Log.i(TAG, "--data不为null");
					LogUtils.showCenterToast(context, "图片没找到！");
					return;
				}else{
					Log.i(TAG, "--data为null");
				}
				// A "data" bitmap extra is present when a crop returns its image inline (cropImage
				// asks for this); otherwise the image is read from the result URI.
				Bitmap bitmap = data.getParcelableExtra("data");
				Log.i(TAG, "--bitmap is "+bitmap);
				String head_path;
				String path = null;
				if (bitmap != null) {
					//创建文件
					String headDir = Environment.getExternalStorageDirectory()
							+ "/BaoFenShenQi";
					File file = new File(headDir);
					if (!file.exists()) {// 创建文件夹
						file.mkdirs();
					}
					head_path = headDir + "/my_qr_code" + ".jpeg";//head_path就是图片的全路径
					File headFile = new File(head_path);
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(headFile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						Log.i(TAG, "--图片压缩存储完毕！-");
						Bitmap bit=PictureUtil.getSmallBitmap(head_path);
						Log.i(TAG, "--上传压缩过的图片！-");
						// Integer.parseInt needs the stored userId to be numeric; it is used to
						// build the upload URL.
						upLoadQRCode(bit,
									 getUpLoadCodeUrl(Integer.parseInt(
											 			ConnectUtils.getActivateStament(context, "userId"))));//上传二维码图片
						new File(head_path).delete();//删除临时图片文件
						Log.i("head", "head ====>" + head_path);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// URI path for results that carry no inline bitmap.
					Uri uri = data.getData();
					// A URI with an authority is queried for its DATA column first, and a null
					// cursor ends with a toast; the bitmap itself is still loaded from the URI.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null,null);
						if (cursor == null) {
							LogUtils.showCenterToast(this, "图片没找到");
							return;
						}
						// Moves to the first row of the query result, since the column can only be
						// read from a row.
						cursor.moveToFirst();
						path = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						ContentResolver resolver = getContentResolver();
						try {
							//原始图片
							Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, uri);//得到原始图片
							String headDir = Environment.getExternalStorageDirectory() + "/BaoFenShenQi";
							File file = new File(headDir);
							if (!file.exists()) {// 创建文件夹
								file.mkdirs();
							}
							head_path = headDir + "/my_qr_code" + ".jpeg";//head_path就是图片的全路径
							File headFile = new File(head_path);
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(headFile);
								photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
								Log.i(TAG, "--图片压缩存储完毕！-");
								Bitmap bit=PictureUtil.getSmallBitmap(head_path);
								Log.i(TAG, "--上传压缩过的图片！-");
								upLoadQRCode(bit,
										 getUpLoadCodeUrl(Integer.parseInt(
												 			ConnectUtils.getActivateStament(context, "userId"))));//上传二维码图片
								new File(head_path).delete();//删除临时图片文件
								Log.i("head", "head ====>" + head_path);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						cursor.close();
					} else {// uri没有authority时直接读取图片
						ContentResolver resolver = getContentResolver();
						try {
							Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, uri);//得到原始图片
							String headDir = Environment.getExternalStorageDirectory() + "/BaoFenShenQi";
							File file = new File(headDir);
							if (!file.exists()) {// 创建文件夹
								file.mkdirs();
							}
							head_path = headDir + "/my_qr_code" + ".jpeg";//head_path就是图片的全路径
							File headFile = new File(head_path);
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(headFile);
								photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.close();
								Log.i(TAG, "--图片压缩存储完毕！-");
								Bitmap bit=PictureUtil.getSmallBitmap(head_path);
								Log.i(TAG, "--上传压缩过的图片！-");
								upLoadQRCode(bit,
										 getUpLoadCodeUrl(Integer.parseInt(
												 			ConnectUtils.getActivateStament(context, "userId"))));//上传二维码图片
								new File(head_path).delete();//删除临时图片文件
								Log.i("head", "head ====>" + head_path);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The photo is sent on to cropImage; the cropped result returns under SELECT_PICTURE
			// and is uploaded by the branch above.
			if (requestCode == TAKE_PICTURE) {// 拍照
				cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));//拍照位置
			}
			// Handles CROP_PICTURE results the same way as the URI path above: query when there is
			// an authority, otherwise decode directly.
			if (requestCode==CROP_PICTURE) {
				String head_path;
				String path = null;
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (cursor == null) {
						LogUtils.showCenterToast(this, "图片没找到");
						return;
					}
					// 光标移动至开头 获取图片路径
					cursor.moveToFirst();
					path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					ContentResolver resolver = getContentResolver();
					try {
						Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, uri);
						String headDir = Environment.getExternalStorageDirectory() + "/BaoFenShenQi";
						File file = new File(headDir);
						if (!file.exists()) {// 创建文件夹
							file.mkdirs();
						}
						head_path = headDir + "/my_qr_code" + ".jpeg";
						File headFile = new File(head_path);
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(headFile);
							photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							Log.i(TAG, "--图片压缩存储完毕！-");
							Bitmap bit=PictureUtil.getSmallBitmap(head_path);
							Log.i(TAG, "--上传压缩过的图片！-");
							upLoadQRCode(bit,
									 getUpLoadCodeUrl(Integer.parseInt(
											 			ConnectUtils.getActivateStament(context, "userId"))));//上传二维码图片
							new File(head_path).delete();//删除临时图片文件
							Log.i("head", "head ====>" + head_path);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					cursor.close();
				} else {// uri没有authority时直接读取图片
					ContentResolver resolver = getContentResolver();
					try {
						Bitmap photo = MediaStore.Images.Media.getBitmap(resolver, uri);
						String headDir = Environment.getExternalStorageDirectory() + "/BaoFenShenQi";
						File file = new File(headDir);
						if (!file.exists()) {// 创建文件夹
							file.mkdirs();
						}
						head_path = headDir + "/my_qr_code" + ".jpeg";
						File headFile = new File(head_path);
						FileOutputStream fos;
						try {
							fos = new FileOutputStream(headFile);
							photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.close();
							Log.i(TAG, "--图片压缩存储完毕！-");
							Bitmap bit=PictureUtil.getSmallBitmap(head_path);
							Log.i(TAG, "--上传压缩过的图片！-");
							upLoadQRCode(bit,
									 getUpLoadCodeUrl(Integer.parseInt(
											 			ConnectUtils.getActivateStament(context, "userId"))));//上传二维码图片
							new File(head_path).delete();//删除临时图片文件
							Log.i("head", "head ====>" + head_path);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached on every path except the early returns for missing data or a null cursor.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/****************************************************************************
	* function:裁剪图片
	**************************************************************************/
	private void cropImage(Uri uri) {
		// Asks the system crop activity for a 300x300 square returned inline (return-data true),
		// so onActivityResult finds it in the "data" extra under SELECT_PICTURE.
		Intent in=new Intent("com.android.camera.action.CROP");
		in.setDataAndType(uri, "image/*");
		in.putExtra("crop", "true");
		in.putExtra("outputX", 300);
		in.putExtra("outputY", 300);
		in.putExtra("aspectX", 1);
		in.putExtra("aspectY", 1);
		in.putExtra("return-data", true);
		startActivityForResult(in, SELECT_PICTURE);
	}
	/**
	 * Builds the signed headers on the caller's thread, then an AsyncTask re-encodes the bitmap,
	 * posts it as multipart to path, and on the main thread shows the image and stores the
	 * returned URL in qrCodeUrl.
	 */
	private  void upLoadQRCode(final Bitmap bitmap,final String path) {
		// The timestamp is in milliseconds; sign is the MD5 of the secret, a hyphen and that
		// timestamp, so each request sends a fresh ts/sign pair.
		String ts = System.currentTimeMillis() + "";
		String  str="YOUR_SIGN_SECRET"+"-"+ts;
		String sign = MD5Utils.toMd5(str);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		String headerName[] = { "AppId", "ts", "sign", "DeviceId" };
		String headerValue[] = { "YOUR_APP_ID", ts, sign, deviceId	};
		// onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
		// thread, so the dialog and views are only touched in the outer two.
		AsyncTask<Bitmap, Void, String> execute = new AsyncTask<Bitmap, Void, String>() {
			ProgressDialog progressDialog;
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// An outside touch cannot close the dialog; onPostExecute dismisses it on every
				// outcome.
				progressDialog = new ProgressDialog(
						IssuePersonalErCodeActivity.this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("正在和服务器通信中……");
				progressDialog.show();
			}
			@Override
			protected String doInBackground(Bitmap... params) {
				try {
					// The bitmap passed to execute is written as PNG to a cache file, which
					// becomes the "img" part alongside the "acc" and "ext" fields.
					File dirFile = new File(Environment.getExternalStorageDirectory(), "android/cache");
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					File file = new File(dirFile, "photo.png");
					FileOutputStream out = new FileOutputStream(file);
					boolean result = params[0].compress(Bitmap.CompressFormat.PNG,
							100, out);
					out.close();
					// If compress reports failure, no request is sent and null is returned.
					if (result) {
						System.out.println("保存图片成功");
						HttpClient httpClient = new DefaultHttpClient();
						HttpPost httpPost = new HttpPost(path);
						MultipartEntity multipartEntity = new MultipartEntity();
						String miUserName = "GuKDdJVZXBpjrX3JmumCDkgIzjlGcEfpy9ty+Gpwt5fNDopuM1KqNMTmMy0eflplRoJFj8A0tw4e66ib+wfPB7YXxSk836s+yk7MvrmF289u5o2nBzb+roEGZhEjlmCGheXgC4EBWcHqR2Sp+lVzQLE/yELJE9uXG1YKQuYqvpY=";
						multipartEntity.addPart("acc", new StringBody(miUserName));
						multipartEntity.addPart("ext", new StringBody("png"));
						multipartEntity.addPart("img", new FileBody(file));
						// Header names and values are parallel arrays: name i goes with value i,
						// so both must keep the same length.
						for (int i = 0; i < headerName.length; i++) {
							httpPost.setHeader(headerName[i], headerValue[i]);
						}
						httpPost.setEntity(multipartEntity);
						HttpResponse httpResponse = httpClient.execute(httpPost);
						int statusCode = httpResponse.getStatusLine()
								.getStatusCode();
						// Only a 200 response is read: the body is read in 1024-byte chunks and
						// trimmed, and the temp file is deleted only on this path.
						if (statusCode == 200) {
							InputStream inputStream = httpResponse
									.getEntity().getContent();
							byte bufer[] = new byte[1024];
							StringBuffer stringBuffer = new StringBuffer();
							int length = -1;
							while ((length = inputStream.read(bufer)) != -1) {
								stringBuffer.append(new String(bufer, 0, length,
										"utf-8"));
							}
							System.out.println("stringBuffer = "
									+ stringBuffer.toString().trim());
							file.delete();
							inputStream.close();
							httpClient.getConnectionManager().shutdown();
							return stringBuffer.toString().trim();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any non-200 status, a failed compress or an exception ends here as null, which
				// onPostExecute shows as "上传失败".
				return null;
			}
			@Override
			protected void onPostExecute(String result) {
				// The dialog is dismissed before the result is checked, so it closes on failure
				// too.
				progressDialog.dismiss();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject=new JSONObject(result);
						Log.i(TAG, "上传二维码返回对象"+jsonObject);
						if(jsonObject!=null&&jsonObject.length()>0){
							String code = jsonObject.getString("Code");
							final String imagePath = jsonObject.getString("Data");
							Log.i(TAG, "返回的二维码地址："+imagePath);
							// On Code "0" the local bitmap is shown at once; qrCodeUrl changes
							// only when Data is non-empty, and publish then sends that URL.
							if(code!=null&&code.equals("0")){
								//上传成功，显示图片并记录二维码地址
								issue_personal_qrcode_img.setImageBitmap(bitmap);
								if(imagePath!=null&&!imagePath.equals("")){
									qrCodeUrl=imagePath;
									LogUtils.showCenterToast(IssuePersonalErCodeActivity.this, jsonObject.getString("Message"));
								}
							}else{
								LogUtils.showCenterToast(IssuePersonalErCodeActivity.this, jsonObject.getString("Message"));
							}
						}else{
							LogUtils.showCenterToast(IssuePersonalErCodeActivity.this, "二维码图片上传失败，请稍后再试！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					LogUtils.showCenterToast(IssuePersonalErCodeActivity.this, "上传失败");
				}
			}
		}.execute(bitmap);
	
	}
	/*******************************************************************
	* function:得到上传二维码的url
	**********************************************************************/
	private String getUpLoadCodeUrl(int userId) {
		// Adds userId and type=1 as query parameters, e.g. userId 42 gives "...?userId=42&type=1".
		String urlStr="http://server.example/api/v2.1/Upload/QRCode?userId="+userId+"&type=1";
		Log.i(TAG, "上传二维码地址："+urlStr);
		return urlStr;
	}
	/****************************************************************
	* function:上传二维码信息
	******************************************************************/
	private JSONObject upDataQRCodeMsg(String userId,String wx,String title,
			String description,String codeUrl,String proId, String cityId,
			String industryID,String type) throws IOException, JSONException {
		// Builds the request JSON by string concatenation. Title, description and wx pass through
		// JSONObject.quote, which adds the quotes and escapes them (a"b becomes "a\"b"); the other
		// values are placed between literal quotes as they are. The call blocks, so it runs on the
		// publish worker thread.
		String urlStr="http://server.example/api/v2.1/UserExtendInfo";
		String json="{\"UserId\":\""+userId+"\",\"Name\":"+JSONObject.quote(title)+",\"Description\":"+JSONObject.quote(description)+"," +
				"\"WeixinNum\":"+JSONObject.quote(wx)+",\"QRCodeImageUrl\":\""+codeUrl+"\",\"Province\":{\"Id\":\""+proId+"\"}," +
				"\"City\":{\"Id\":\""+cityId+"\"},\"Industry\":{\"Id\":\""+industryID+"\"},\"Type\":\""+type+"\"}";
		Log.i(TAG, "--post 参数json："+json);
		// Sends the body as POST; a response that is not JSON makes the next line throw
		// JSONException.
		String responce = ConnectUtils.getResponceString2(context, urlStr,"POST", json);
		JSONObject jsonObject=new JSONObject(responce);
		return jsonObject;
	}
	/****************************************************************
	* function:获取后台存储的二维码信息
	******************************************************************/
	private void getExtendInfo(String userId) {
		// Loads saved info asynchronously through ApiClientUtil; failures only reach
		// super.onFailure, so the form stays empty.
		String urlStr="http://server.example/api/v2.1/UserExtendInfo?userId="+userId;
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, urlStr, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String resp=t.toString();
				Log.i(TAG, "--返回请求结果："+resp);
				try {
					JSONObject object=new JSONObject(resp);
					// Items are parsed only when Code is "0"; any other code is just logged with
					// its message.
					if(object!=null&&object.length()>0){
						String code = object.getString("Code");
						String message = object.getString("Message");
						if(code.equals("0")){
							Log.i(TAG, "--code-"+code);
							JSONObject data = object.getJSONObject("Data");
							if(data!=null&&data.length()>0){
								JSONArray Items = data.getJSONArray("Items");
								// Page, Count and TotalCount are only logged, but getString still
								// throws if any is missing, which stops the whole parse.
								String page =data.getString("Page");
								String count =data.getString("Count");
								String totalCount=data.getString("TotalCount");
								Log.i(TAG, "--返回数据data: page is "+page+"--count is "+count+"--total count is "+totalCount);
								if(Items!=null&&Items.length()>0){
									// Every item with Type "1" becomes an ErCode sent to mhandler;
									// with several, their messages are applied in order and the
									// last one's values remain.
									for (int i = 0; i < Items.length(); i++) {
										JSONObject info = Items.getJSONObject(i);
										if(info!=null&&info.length()>0){
											Log.i(TAG, "--info 不为空--infolist size is :"+info.length());
											String type = info.getString("Type");
											if(type.equals("1")){
												ErCode erCode=new ErCode();
												String userId = info.getString("UserId");
												String id = info.getString("Id");
												String nickName = info.getString("NickName");
												String headUrl = info.getString("HeadImageUrl");
												String code_url = info.getString("QRCodeImageUrl");
												String wx = info.getString("WeixinNum");
												String title = info.getString("Name");
												String describle = info.getString("Description");
												//二维码信息设值
												erCode.setUserId(userId);
												erCode.setQrCodeUrl(code_url);
												erCode.setTitle_name(title);
												erCode.setWx(wx);
												erCode.setDescription(describle);
												erCode.setType(type);
												erCode.setId(id);
												erCode.setNickName(nickName);
												erCode.setHeadImgUrl(headUrl);
												// getJSONObject throws when the key is missing or
												// not an object; an empty object is skipped, leaving
												// that part of the ErCode unset.
												JSONObject province_obj = info.getJSONObject("Province");//省
												if(province_obj!=null&&!province_obj.equals("")&&province_obj.length()>0){
													Province province=new Province();
													province.setProvince(province_obj.getString("Name"));//省
													province.setProvince_code(province_obj.getString("Id"));//省Id
													erCode.setProvince(province);
												}
												JSONObject city_obj = info.getJSONObject("City");//市
												if(city_obj!=null&&!city_obj.equals("")&&city_obj.length()>0){
													City city=new City();
													city.setCity(city_obj.getString("Name"));//市
													city.setCity_code(city_obj.getString("Id"));//市Id
													erCode.setCity(city);
												}
												JSONObject industry_obj = info.getJSONObject("Industry");//行业
												if(industry_obj!=null&&!industry_obj.equals("")&&
														industry_obj.length()>0){
													Industry industry=new Industry();
													industry.setIuty_Name(industry_obj.getString("Name"));//行业
													industry.setIuty_Id(industry_obj.getString("Id"));//行业Id
													erCode.setIndustry(industry);
												}
												// Values go through mhandler rather than being
												// written to the views here.
												Message msg=new Message();
												msg.arg1=HAD_EXTEND_INFO;
												msg.obj=erCode;
												mhandler.sendMessage(msg);
											}
										}
									}
								}
							}
						}else{
							Log.i(TAG, "--暂无数据，code："+code+"--message: "+message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	/*****************************************************************************
	* function:得到省列表
	**************************************************************************/
	private List<Province> getProvinces() {
		// Parses the area data on the calling thread, which is the main thread when the province
		// popup is first built; on any exception an empty list is returned.
		List<Province> list=new ArrayList<Province>();
		try {
			list= getProvinceData.getProvincesList(getProvinceData.getData(
					getProvinceData.getJsonObject(area_url,context)));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i(TAG, "--获取的provinceList ： "+list.toString());
		return list;
	}
	/********************************************************************
	* function:省popup点击事件
	*********************************************************************/
	private AdapterView.OnItemClickListener provinceItemClickListener=new AdapterView.OnItemClickListener() {
		// Stores the picked province's name and code, marks it selected, looks up its cities by
		// the same position and builds a fresh city popup. The adapter's list order must match the
		// order getCityList indexes by.
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String province = provincePopup.myAdapter.list.get(position).getProvince();
			pro_id = provincePopup.myAdapter.list.get(position).getProvince_code();
			Log.i(TAG, "--点击的省份 ： "+province+"--省份Id："+pro_id);
			issue_person_code_province.setText(province);
			//更新列表状态
			provincePopup.myAdapter.setSelectedPosition(position);
			provincePopup.myAdapter.notifyDataSetInvalidated();
			try {
				cities= getProvinceData.getCityList(getProvinceData.getData(
						getProvinceData.getJsonObject(area_url,context)),position);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			//更新市列表
			cityPopup=new CityPopup(context,cities,cityItemClickListener);
			
			provincePopup.dismiss();
		}
	};
	/********************************************************************
	* function:市popup点击事件
	*********************************************************************/
	private AdapterView.OnItemClickListener cityItemClickListener=new AdapterView.OnItemClickListener() {
		// Shows the picked city and stores its code in city_id for the next publish.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String city = cityPopup.list.get(position).getCity();
			issue_person_code__city.setText(city);
			city_id=cityPopup.list.get(position).getCity_code();
			cityPopup.dismiss();
		}
	};
	/********************************************************************
	* function:判断字符串是否不为空
	*********************************************************************/
	private boolean isNotEmpty(String str) {
		// Returns false for null or "" and true otherwise; whitespace counts as text, so a title
		// of " " passes.
		if(str==null||str.equals("")||str.length()<=0){
			return false;
		}else{
			return true;
		}
	}
}
