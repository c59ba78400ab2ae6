/*
 * Runs a form screen where the user enters a group QR code entry (wx value, title, introduction,
 * province, city, industry and an image) and posts it to a server. On creation it binds the views,
 * loads province data on a worker thread and requests the user's stored extended info, whose Type
 * "2" items prefill the form through mhandler. Picking an image goes through a popup offering
 * camera or gallery, and both paths end in the SELECT_PICTURE branch of onActivityResult, which
 * saves, shrinks and uploads the bitmap and keeps the returned path in qrCodeUrl. Submitting posts
 * the form as JSON on a background thread and reports through handler, which closes the screen on
 * success. The pickers, the prefill and the upload write pro_id, city_id, industry_id and
 * qrCodeUrl, and submit reads them.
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
import android.view.ViewGroup;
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
 * Acts as the single click listener for the screen's own views and for the buttons inside the
 * image popup, telling them apart by view id in onClick.
 */
public class IssueMassErCodeActivity extends Activity implements View.OnClickListener {

	private ImageButton issue_mass_ercode_lbt;
	private EditText issue_mass_code_wx,issue_mass_code_title,issue_mass_code_introduction;
	private TextView issue_mass_code_province,issue_mass_code_city,issue_mass_code_industry;
	private ImageView issue_mass_qrcode_img,issue_province_xial,issue_city_xial,issue_industry_xial;
	private Button issue_mass_ercode_bt;
	
	private RelativeLayout issue_mass_code_province_layout,issue_mass_code_city_layout;
	
	private ProvincePopup provincePopup2;
	private CityPopup cityPopup2;
	private List<Province> provinceList;
	private List<City> cities;
	/**
	 * Passed to the getProvinceData helpers by the background province load, by getProvinces and
	 * by the city lookup; each of these calls reads the data again.
	 */
	private String area_url = "area2.json";
	
	private String TAG="IssueMass";
	
	private Context context = this;
	
	//上传二维码图片
	private String qrCodeUrl = "";
	
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindth;
	private int mPopupHeight;
	
	private PopupWindow industryPopup;
	private PopupWindow qrCodePopup;
	private Button take_photos_bt,getpic_from_sd,change_head_cancle_bt;
	private LinearLayout change_code_dimiss;
	/**
	 * Request codes for startActivityForResult. The crop that follows a camera shot is also
	 * started with SELECT_PICTURE, so a camera image ends up in the same branch as a gallery
	 * image.
	 */
	private int SELECT_PICTURE = 1;
	private int TAKE_PICTURE = 2;
	
	/**
	 * Values placed in Message.arg1: UPDATA_SUCCESS and UPDATA_FAILED are sent to handler by the
	 * submit thread, and HAD_EXTEND_INFO is sent to mhandler by the extended-info callback.
	 */
	private int UPDATA_SUCCESS = 0,UPDATA_FAILED=-1,HAD_EXTEND_INFO=3;
	
	/**
	 * These stay null until a picker or the server prefill sets them; submit replaces a null or
	 * empty value with "0" before sending.
	 */
	private String pro_id,city_id,industry_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issue_mass_qrcode);
		
		// Views are bound first, because the extended-info callback started below writes into
		// them.
		initIssueMassView();
		// Starts a worker thread and returns at once; the province popup does not wait for it,
		// because it loads its own list through getProvinces.
		getProvinceData();
		getExtendInfo2(ConnectUtils.getActivateStament(context, "userId"));
	}

	private void initIssueMassView() {
		issue_mass_ercode_lbt = (ImageButton) findViewById(R.id.issue_mass_ercode_lbt);
		issue_mass_qrcode_img = (ImageView) findViewById(R.id.issue_mass_qrcode_img);
		issue_mass_code_wx = (EditText) findViewById(R.id.issue_mass_code_wx);
		issue_mass_code_title = (EditText) findViewById(R.id.issue_mass_code_title);
		issue_mass_code_introduction = (EditText) findViewById(R.id.issue_mass_code_introduction);
		issue_mass_code_province = (TextView) findViewById(R.id.issue_mass_code_province);
		issue_mass_code_city = (TextView) findViewById(R.id.issue_mass_code_city);
		issue_mass_code_industry = (TextView) findViewById(R.id.issue_mass_code_industry);
		issue_province_xial = (ImageView) findViewById(R.id.issue_mass_code_province_xial);
		issue_city_xial = (ImageView) findViewById(R.id.issue_mass_code_city_xial);
		issue_industry_xial = (ImageView) findViewById(R.id.issue_mass_code_industry_xial);
		issue_mass_ercode_bt = (Button) findViewById(R.id.issue_mass_ercode_bt);
		issue_mass_code_province_layout = (RelativeLayout) findViewById(R.id.issue_mass_code_province_layout);
		issue_mass_code_city_layout = (RelativeLayout) findViewById(R.id.issue_mass_code_city_layout);
		issue_mass_ercode_lbt.setOnClickListener(this);
		issue_mass_qrcode_img.setOnClickListener(this);
		issue_province_xial.setOnClickListener(this);
		issue_city_xial.setOnClickListener(this);
		issue_industry_xial.setOnClickListener(this);
		issue_mass_ercode_bt.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The fast-click check is keyed by view id, so a rapid second tap on the same view is only
		// logged and does nothing.
		if(ButtonUtil.isFastDoubleClick(v.getId())){
			Log.v(TAG, "点击过快");
		}else{
			switch (v.getId()) {
			case R.id.issue_mass_ercode_lbt:
				finish();
				break;
			case R.id.issue_mass_ercode_bt:
				//提交群二维码信息
				final String wx = issue_mass_code_wx.getText().toString();
				final String title = issue_mass_code_title.getText().toString();
				final String introduction = issue_mass_code_introduction.getText().toString();
				Log.i(TAG, "--上传的数据：wx:"+wx+"--title:"+title+"--introduction:"+introduction);
				Log.i(TAG, "--设置的proId:"+pro_id+"--cityId:"+city_id+"--industryID:"+industry_id);
			
				// These assignments write the fields themselves, so the submit thread reads "0"
				// for any choice never made. Example: no province picked leaves pro_id null, and
				// the request then carries Province Id "0".
				if(pro_id ==null||pro_id.equals("")||pro_id.length()<0 || pro_id.length()==0)pro_id="0";
				if(city_id ==null||city_id.equals("")||city_id.length()<0|| city_id.length()==0)city_id="0";
				if(industry_id ==null||industry_id.equals("")||industry_id.length()<0|| industry_id.length()==0)industry_id="0";
				// Only the title is required; an empty wx value or introduction is still posted.
				if(isNotEmpty(title)){
				// The network call runs off the main thread, and every outcome goes back through
				// handler, because views and toasts must be touched on the main thread.
				new Thread(){
					public void run() {
						try {
							JSONObject jsonObject = upDataQRCodeMsg(ConnectUtils.getActivateStament(context, "userId"), wx, title, introduction,qrCodeUrl,pro_id,city_id,industry_id,"2");
							// A non-empty reply must carry Data, Message and Code; if any key is
							// missing, getString throws and the JSONException branch below reports
							// a failure.
							if(jsonObject !=null && !jsonObject.equals("")&& jsonObject.length()>0){
								String data = jsonObject.getString("Data");
								String message = jsonObject.getString("Message");
								String code = jsonObject.getString("Code");
								Message msg = new Message();
								// Code "0" is the server's success value; in both cases the
								// server's Message text is what the user sees.
								if(code.equals("0")){
									Log.i(TAG, "--post 返回结果：data："+data+"--msg:"+msg+"--code :"+code);
									msg.arg1 =UPDATA_SUCCESS;
									msg.obj = message;
									handler.sendMessage(msg);
								}else{
									msg.arg1 =UPDATA_FAILED;
									msg.obj = message;
									handler.sendMessage(msg);
									Log.i(TAG, "--post 返回结果：data："+data+"--msg:"+msg+"--code :"+code);
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 =UPDATA_FAILED;
							msg.obj = "请检查您的网络设置";
							handler.sendMessage(msg);
						} catch (JSONException e) {
							e.printStackTrace();
							Message msg = new Message();
							msg.arg1 =UPDATA_FAILED;
							msg.obj = "发布失败，请稍后重试";
							handler.sendMessage(msg);
						}
					};
				}.start();
				}else {
					LogUtils.showCenterToast(context, "标题不能为空！");
					issue_mass_code_title.requestFocus();
				}
				break;
			case R.id.issue_mass_qrcode_img:
				// The first tap builds the popup; later taps dismiss the existing one, and
				// showAsDropDown then shows it again under the image.
				getHeadPopup();//弹出图片选择popupwindow
				qrCodePopup.showAsDropDown(v);
				break;
			case R.id.issue_mass_code_province_xial:
				// The province popup is built once from getProvinces; later taps dismiss and
				// reshow the same instance, so its list is not reloaded.
				if (provincePopup2 != null) {
					provincePopup2.dismiss();
				} else {
					provincePopup2 = new ProvincePopup(context, getProvinces(),
							provinceItemClickListener);
				}
				provincePopup2.showUpPop(issue_mass_code_province_layout);
				break;
			case R.id.issue_mass_code_city_xial:
				// cityPopup2 is created only when a province is picked in
				// provinceItemClickListener, so until then the user gets a toast instead.
				if (cityPopup2 != null) {
					cityPopup2.showUpPop(issue_mass_code_city_layout);
				} else {
					LogUtils.showCenterToast(context, "请先选择省份！");
				}
				break;
			case R.id.issue_mass_code_industry_xial:
				// Same lazy pattern as the province popup: built once by setIndustryPopupWindow,
				// then dismissed and reshown under the arrow.
				if (null != industryPopup) {
					industryPopup.dismiss();
				} else {
					setIndustryPopupWindow();
				}
				industryPopup.showAsDropDown(v);
				break;
				//图片选择popupwindow按钮事件
			case R.id.change_head_dimiss:
				qrCodePopup.dismiss();
				break;
			case R.id.take_photos_bt:
				//调用系统相机
				takePhotos();
				qrCodePopup.dismiss();
				break;
			case R.id.getpic_from_sd:
				//调用系统图库,调用裁剪
				getFromCd();
				qrCodePopup.dismiss();
				break;
			case R.id.change_head_cancle_bt:
				qrCodePopup.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Kept as a field so the grid's item listener can reach both the industry list and the
	 * adapter's ttList of item views.
	 */
	private Industry2Adapter inAdapter;
	
	private GridView industry_issue_gridView;
	//行业选择popup
	@SuppressWarnings("deprecation")
	private void setIndustryPopupWindow() {
		// Builds the industry popup: a grid filled from IndustryArray.getIndustryList(); a tap
		// highlights the item, stores its id and name, and closes the popup.
		View popupWindow = LayoutInflater.from(this).inflate(
				R.layout.popup_industry_issue, null);
		industry_issue_gridView = (GridView) popupWindow.findViewById(R.id.industry_issue_gridView);
		
		 inAdapter = new Industry2Adapter(this, IndustryArray.getIndustryList());
	
		industry_issue_gridView.setAdapter(inAdapter);
		industry_issue_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
				Log.i(TAG, "点击了"+inAdapter.list.get(position).getIuty_Name());
				// Restyles every view in ttList: the tapped position gets white text on the
				// selected shape, all others black text on the normal background. This needs
				// ttList to hold one view per grid position, in the same order.
				for(int i=0;i<inAdapter.ttList.size();i++){
					if(position==i){
						inAdapter.ttList.get(i).setTextColor(getResources().getColor(R.color.white));
						inAdapter.ttList.get(i).setBackgroundResource(R.drawable.shape_popup_bt_selected);
					}else{
						inAdapter.ttList.get(i).setTextColor(getResources().getColor(R.color.black));
						inAdapter.ttList.get(i).setBackgroundResource(R.drawable.industry_bg_selected2);
					}
				}
				// Kept for submit; the grid position indexes inAdapter.list, so list order must
				// match the grid.
				industry_id = inAdapter.list.get(position).getIuty_Id();
				
				Log.i(TAG, "--选择了industry:"+inAdapter.list.get(position).getIuty_Name()+"-industry_id:"+industry_id);
				issue_mass_code_industry.setText(inAdapter.list.get(position).getIuty_Name());
				industryPopup.dismiss();
			}
		});
		
		industryPopup = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		industryPopup.setFocusable(true);
		/*
		 * 设置背景，点击外部可以关闭popupwindow
		 */
		industryPopup.setBackgroundDrawable(new BitmapDrawable());
		
		//宽高适配
		mScreenWidth = Util.getScreenWidth(this);
		mScreenHeight = Util.getScreenHeight(this);
		// The width is replaced with the measured screen width in pixels, taking the place of the
		// MATCH_PARENT given to the constructor.
		industryPopup.setWidth(mScreenWidth);
		industryPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Fills provinceList on a worker thread; any parse or load exception is printed, and the
	 * thread goes on to the log line.
	 */
	private void getProvinceData() {
		new Thread() {
			public void run() {
				try {
					// 获取省数据
					JSONObject jsonObject = getProvinceData.getJsonObject(
							area_url, context);
					provinceList = getProvinceData.getProvincesList(getProvinceData.getData(jsonObject));
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				Log.i(TAG,
						"--provincelist size is " + provinceList.size()
								+ " --data:"+provinceList.toString());
			};
		}.start();
	}
	
	/**
	 * Handles a province tap: it stores the province code in pro_id, marks the row selected, loads
	 * that province's cities and builds a fresh CityPopup. This way the city list always follows
	 * the latest province.
	 */
	private AdapterView.OnItemClickListener provinceItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int which_city,
				long id) {
			String province = provincePopup2.myAdapter.list
					.get(which_city).getProvince();
			// 保存省份Id，上传使用
			pro_id = provincePopup2.myAdapter.list.get(which_city).getProvince_code();
			Log.i(TAG, "--点击的省份 ： " + province+"--省份Id："+pro_id);
			
			issue_mass_code_province.setText(province);

			provincePopup2.myAdapter.setSelectedPosition(which_city);
			// Invalidating the adapter redraws the rows so the new selected position shows when
			// the popup is opened again.
			provincePopup2.myAdapter.notifyDataSetInvalidated();
			JSONObject jsonObject;
			try {
				jsonObject = getProvinceData.getJsonObject(area_url, context);
				JSONArray data = getProvinceData.getData(jsonObject);
				// The tapped position is used directly as the index into the area data array, so
				// the popup's province order must match the data order.
				cities = getProvinceData.getCityList(data, which_city);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A new CityPopup replaces any earlier one, so the city picker only offers cities of
			// the province just chosen.
			cityPopup2 = new CityPopup(context, cities, cityItemClickListener);
			provincePopup2.dismiss();
		}
	};
	
	/**
	 * Handles a city tap: it shows the city name and stores its code in city_id for submit.
	 */
	private AdapterView.OnItemClickListener cityItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int which_city,
				long id) {
			String city = cityPopup2.list.get(which_city).getCity();// 城市

			issue_mass_code_city.setText(city);
			// 保存城市Id，上传使用
			city_id = cityPopup2.list.get(which_city).getCity_code();
			cityPopup2.dismiss();
		}
	};
	
	
	//获取图片选择的popup
	private void getHeadPopup(){
		// Builds the popup on first use; otherwise it only dismisses the open instance, and the
		// caller shows it again.
		if (null != qrCodePopup) {
			qrCodePopup.dismiss();
		} else {
			getQrCodePopup();
		}
	}
	
	/**
	 * Inflates the image-source popup and routes clicks on its four views back to onClick; with
	 * MATCH_PARENT on both sides the popup covers the whole window.
	 */
	public void getQrCodePopup() {
		View headPopup = LayoutInflater.from(this).inflate(
				R.layout.pupup_change_headimg, null);
		
		take_photos_bt = (Button) headPopup.findViewById(R.id.take_photos_bt);
		getpic_from_sd = (Button) headPopup.findViewById(R.id.getpic_from_sd);
		change_head_cancle_bt = (Button) headPopup.findViewById(R.id.change_head_cancle_bt);
		change_code_dimiss = (LinearLayout) headPopup.findViewById(R.id.change_head_dimiss);
		
		take_photos_bt.setOnClickListener(this);
		getpic_from_sd.setOnClickListener(this);
		change_head_cancle_bt.setOnClickListener(this);
		change_code_dimiss.setOnClickListener(this);
		
		/*
		 * @param 一：内容，二：宽，三：高
		 */
		qrCodePopup = new PopupWindow(headPopup,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Making it focusable sends touches and the back key to the popup rather than to the form
		// behind it.
		qrCodePopup.setFocusable(true);
		/*
		 * 设置背景，点击外部可以关闭popupwindow
		 */
		qrCodePopup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	//拍照获取图片
	private void takePhotos(){
		// Runs only when external storage is mounted, because the camera is told through
		// EXTRA_OUTPUT to write the full image to temp.jpg in the storage root; the TAKE_PICTURE
		// result reads that same file.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {        
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);        
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"temp.jpg")));        
		startActivityForResult(intent, TAKE_PICTURE);    
		}else{
		LogUtils.showCenterToast(this, "没有SDCard");
		} 
	}
	
	//从图库获取
	private void getFromCd(){
        // Asks the picker for a square crop of 300 by 300 returned as a bitmap in the "data" extra
        // (return-data true); if no bitmap comes back, onActivityResult falls back to reading the
        // Uri.
        Intent intent = new Intent(Intent.ACTION_PICK,null);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("outputX", 300);  
        intent.putExtra("outputY", 300); 
        intent.putExtra("aspectX", 1);  
        intent.putExtra("aspectY", 1); 
        intent.putExtra("outputFormat", "PNG");  
        intent.putExtra("return-data", true);  
        // Wrapping the intent in a chooser lets the user pick which app supplies the image; the
        // result comes back under SELECT_PICTURE.
        startActivityForResult(Intent.createChooser(intent, "选择图片"), SELECT_PICTURE);
	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // Only RESULT_OK is handled; a cancelled pick or crop goes straight to the super call.
        if (resultCode == RESULT_OK) {  
            if (requestCode == SELECT_PICTURE) {  
            	if(data == null){
            		LogUtils.showCenterToast(context, "图片没找到");
            		return;
            	}
                // This is the cropped bitmap put in the "data" extra by the picker or by
                // cropImage; it is null when the source app did not return one.
                Bitmap photo = data.getParcelableExtra("data");
                if(photo!=null){
       		// The bitmap is written to a folder on external storage, the folder being created if
       		// missing, so that PictureUtil.getSmallBitmap can read a shrunk copy back from the
       		// file path.
       		String head_dir = Environment.getExternalStorageDirectory()
					+ "/BaoFenShenQi";// 设置保存路径
			File filedir = new File(head_dir);
			if (!filedir.exists()) {
				filedir.mkdirs();
			}
			String url = Environment.getExternalStorageDirectory()
					+ "/BaoFenShenQi/mass_qr_code.jpeg";
			File file = new File(url);//生成新的图片文件
			try {
				FileOutputStream out = new FileOutputStream(file);
				//保存图片后压缩上传
				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				Bitmap smallBitmap = PictureUtil.getSmallBitmap(url);
				Log.i(TAG, "--上传压缩过的图片！-");
				// The upload runs asynchronously with the shrunk bitmap in memory, so the file can
				// be deleted right after, and the toast appears before the upload finishes.
				upLoadQRCode(smallBitmap, getUpLoadCodeUrl(ConnectUtils.getActivateStament(context, "userId")));
				LogUtils.showCenterToast(IssueMassErCodeActivity.this, "加载成功");
				File f = new File(url);
				f.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
                }else{//没有返回缩略图时，通过Uri读取图片
                	// Fallback path when no bitmap was returned: the image is loaded in full from
                	// the Uri the picker gave back.
                	Uri uri  = data.getData();
                	// A Uri with an authority is looked up through the content resolver first; a
                	// null cursor means the image is not found, and the method returns without
                	// uploading.
                	if(!TextUtils.isEmpty(uri.getAuthority())){
                	//查询选择图片  
                    Cursor cursor = getContentResolver().query(  
                            uri,   
                            new String[] { MediaStore.Images.Media.DATA },   
                            null,   
                            null,   
                            null);  
                    //返回 没找到选择图片  
                    if (null == cursor) {  
                        LogUtils.showCenterToast(context, "图片没找到");  
                   		return;
                    }  
                    //光标移动至开头 获取图片路径  
                    cursor.moveToFirst();  
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    
              	ContentResolver resolver=getContentResolver(); 

                    try {
                    	// Same pipeline as the bitmap branch: the full image is loaded, written as
                    	// a JPEG, read back shrunk, uploaded, and the file is removed.
                    	photo = MediaStore.Images.Media.getBitmap(resolver, uri);
               		String head_dir = Environment.getExternalStorageDirectory()
           					+ "/BaoFenShenQi";// 设置保存路径
           			File filedir = new File(head_dir);
           			if (!filedir.exists()) {
           				filedir.mkdirs();
           			}
           			String url = Environment.getExternalStorageDirectory()
           					+ "/BaoFenShenQi/mass_qr_code.jpeg";
           			File file = new File(url);//生成新的图片文件
           			try {
           				FileOutputStream out = new FileOutputStream(file);
           				//保存图片后压缩上传
           				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
           				out.close();
           				Bitmap smallBitmap = PictureUtil.getSmallBitmap(url);
           				upLoadQRCode(smallBitmap,getUpLoadCodeUrl(ConnectUtils.getActivateStament(context, "userId")));
           				
           				File f = new File(url);
           				f.delete();
           				Log.i("head", "head ====>"+url);
           			} catch (FileNotFoundException e) {
           				e.printStackTrace();
           			}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
                    	e.printStackTrace();
                    }
                    cursor.close(); 
                	}else{//Uri没有authority，直接读取图片
                		
                	// A Uri without an authority, such as a file Uri, skips the cursor query and
                	// is handed to MediaStore.Images.Media.getBitmap directly.
                	ContentResolver resolver=getContentResolver(); 

                        try {
                        	photo = MediaStore.Images.Media.getBitmap(resolver, uri);
                   		String head_dir = Environment.getExternalStorageDirectory()
               					+ "/BaoFenShenQi";// 设置保存路径
               			File filedir = new File(head_dir);
               			if (!filedir.exists()) {
               				filedir.mkdirs();
               			}
               			String url = Environment.getExternalStorageDirectory()
               					+ "/BaoFenShenQi/mass_qr_code.jpeg";
               			File file = new File(url);//生成新的图片文件
               			try {
               				FileOutputStream out = new FileOutputStream(file);
               				//保存图片后压缩上传
               				photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
               				out.close();
               				Bitmap smallBitmap = PictureUtil.getSmallBitmap(url);
               				upLoadQRCode(smallBitmap,getUpLoadCodeUrl(ConnectUtils.getActivateStament(context, "userId")));
               				
               				File f = new File(url);
               				f.delete();
               				Log.i("head", "head ====>"+url);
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
            if (requestCode == TAKE_PICTURE) {  
                // The camera photo is not uploaded here; it goes to cropImage, whose result comes
                // back as SELECT_PICTURE, so the upload happens on that second result.
                cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/temp.jpg")));    
            }  
           
        }  
      
        // Every result, handled or not, is also passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);  
    }  
	
	 /**
	  * Starts the crop action with the same square 300 by 300 output and return-data as the
	  * gallery path, so its result fits the SELECT_PICTURE branch.
	  */
	 private void cropImage(Uri uri) {  
	        Intent intent = new Intent("com.android.camera.action.CROP");  
	        intent.setDataAndType(uri, "image/*");  
	        intent.putExtra("crop", "true");  
	        intent.putExtra("outputX", 300);  
	        intent.putExtra("outputY", 300); 
	        intent.putExtra("aspectX", 1);  
	        intent.putExtra("aspectY", 1); 
	        intent.putExtra("return-data", true);  
	        startActivityForResult(intent, SELECT_PICTURE);  
	    } 
	 
	 // 上传二维码图片文件
		private void upLoadQRCode(final Bitmap bitmap, final String path) {
			// The request is signed with an MD5 hash of the fixed app strings joined to the
			// current millisecond timestamp, and the same timestamp is sent as the ts header so
			// the server can rebuild the hash.
			String urlTs = System.currentTimeMillis() + "";
			String sign_temp = "YOUR_APP_ID" + "_YOUR_APP_SECRET" + "-" + urlTs;
			String sign = MD5Utils.toMd5(sign_temp);
			String deviceID = SystemMsgUtil.getSingleKey(context);
			// headerName and headerValue are parallel arrays of equal length; the loop in
			// doInBackground pairs them by index, so an entry added to one needs its partner at
			// the same index.
			final String[] headerName = new String[] { "AppId", "ts", "sign",
					"DeviceId" };
			final String[] headerValue = new String[] { "YOUR_APP_ID", urlTs, sign,
					deviceID };
			// The progress dialog opens on the main thread, the file write and HTTP post run in
			// doInBackground, and onPostExecute handles the reply back on the main thread.
			new AsyncTask<Bitmap, Void, String>() {
				ProgressDialog progressDialog;

				@Override
				protected void onPreExecute() {
					progressDialog = new ProgressDialog(context);// 等待对话框
					progressDialog.setCanceledOnTouchOutside(false);// 点击对话框以外的区域无效
					progressDialog.setMessage("正在和服务器通信中……");
					progressDialog.show();
				}

				protected String doInBackground(Bitmap... params) {
					// 在内存卡上创建文件
					try {
						// The bitmap is encoded again as PNG into a cache file, because the
						// multipart FileBody sends a file, not an in-memory bitmap.
						File dir = new File(Environment.getExternalStorageDirectory(), "android/cache");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						File file = new File(dir, "photo.png");
						FileOutputStream out = new FileOutputStream(file);
						boolean compress = params[0].compress(Bitmap.CompressFormat.PNG,
								100, out);
						out.close();
						// The request is sent only if the PNG was written; otherwise the method
						// returns null and the user sees the generic failure toast.
						if (compress) {
							System.out.println("保存图片成功");
							HttpClient client = new DefaultHttpClient();
							HttpPost httpPost = new HttpPost(path);
							MultipartEntity entity = new MultipartEntity();
							String miUserName = "GuKDdJVZXBpjrX3JmumCDkgIzjlGcEfpy9ty+Gpwt5fNDopuM1KqNMTmMy0eflplRoJFj8A0tw4e66ib+wfPB7YXxSk836s+yk7MvrmF289u5o2nBzb+roEGZhEjlmCGheXgC4EBWcHqR2Sp+lVzQLE/yELJE9uXG1YKQuYqvpY=";
							// Multipart fields: acc is a fixed string, ext names the file type and
							// matches the PNG encoding above, and img carries the file.
							entity.addPart("acc", new StringBody(miUserName));// 传一个参数
							entity.addPart("ext", new StringBody("png"));
							entity.addPart("img", new FileBody(file));// 传一个文件
							// 添加请求头
							for (int i = 0; i < headerName.length; i++) {
								httpPost.setHeader(headerName[i], headerValue[i]);
							}
							httpPost.setEntity(entity);
							HttpResponse response = client.execute(httpPost);
							// Only status 200 returns a body, read in 1024-byte chunks; any other
							// status, or any exception, returns null.
							if (response.getStatusLine().getStatusCode() == 200) {
								InputStream inputStream = response.getEntity()
										.getContent();
								byte[] buffer = new byte[1024];
								int len;
								StringBuffer stringBuffer = new StringBuffer();
								while ((len = inputStream.read(buffer)) != -1) {
									stringBuffer.append(new String(buffer, 0, len, "utf-8"));
								}
								System.out.println("stringBuffer = "
										+ stringBuffer.toString().trim());
								file.delete();
								inputStream.close();
								client.getConnectionManager().shutdown();
								return stringBuffer.toString().trim();

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;

				};

				@Override
				protected void onPostExecute(String result) {
					// The dialog is closed first so it is gone whatever the outcome below.
					progressDialog.dismiss();

					if (!TextUtils.isEmpty(result)) {
						JSONObject wxJSON;
						try {
							wxJSON = new JSONObject(result);
							Log.i(TAG, "上传二维码返回对象"+wxJSON);
							if (wxJSON != null && wxJSON.length() > 0) {
								String code = wxJSON.getString("Code");
								String imagePath=wxJSON.getString("Data");
								Log.i(TAG, "返回的二维码地址："+imagePath);
								// On Code "0" the local bitmap is shown at once, and qrCodeUrl is
								// replaced only when Data holds a non-empty path; that path is
								// what submit sends as QRCodeImageUrl.
								if (code != null && code.equals("0")) {
									issue_mass_qrcode_img.setImageBitmap(bitmap);
									if(imagePath !=null && !imagePath.equals("")){
										qrCodeUrl = imagePath;
										LogUtils.showCenterToast(context, wxJSON.getString("Message"));
									}
								} else {
									LogUtils.showCenterToast(context, wxJSON.getString("Message"));
								}
							}else {
								LogUtils.showCenterToast(context, "二维码图片上传失败，请稍后再试！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						LogUtils.showCenterToast(context, "上传失败");
					}
				};
			}.execute(bitmap);
		}
		

		/**
		 * Builds the upload endpoint from the user id, with type 2, the same Type value that
		 * submit sends and that getExtendInfo2 filters on.
		 */
		private String getUpLoadCodeUrl(String userId){
			String url="http://service.example/api/v2.1/Upload/QRCode?userId="+userId+"&type=2";
			Log.i(TAG, "上传二维码地址："+url);
			return url;
		}
		
		/**
		 * Builds the JSON body by hand: title, description and wx go through JSONObject.quote,
		 * which adds the surrounding quotes and escapes them, so a title such as He said "hi"
		 * becomes "He said \"hi\"". userId, codeUrl and the ids are inserted between literal
		 * quotes as they are. The POST reply is parsed, and a parse error reaches the caller as
		 * JSONException.
		 */
		private JSONObject upDataQRCodeMsg(String userId,String wx,String title,String description,String codeUrl,String proId,String cityId,String industryID,String type) throws IOException, JSONException{
			// 用户输入的内容需转义后再拼接
			String json="{\"UserId\":\""+userId+"\",\"Name\":"+JSONObject.quote(title)+",\"Description\":"+JSONObject.quote(description)+",\"WeixinNum\":"+JSONObject.quote(wx)+",\"QRCodeImageUrl\":\""+codeUrl+"\",\"Province\":{\"Id\":\""+proId+"\"},\"City\":{\"Id\":\""+cityId+"\"},\"Industry\":{\"Id\":\""+industryID+"\"},\"Type\":\""+type+"\"}";
			Log.i(TAG, "--post 参数json："+json);
			String responce = ConnectUtils.getResponceString2(context, "http://service.example/api/v2.1/UserExtendInfo", "POST", json);
			JSONObject jsonObject = new JSONObject(responce);
			
			return jsonObject;
		}
		
		/**
		 * 判断字符串是否不为空
		 * @param text
		 * @return 不为空返回true
		 */
		private boolean isNotEmpty(String text){
			// The length check adds nothing to the empty-string test; whitespace-only text such as
			// "  " counts as not empty and passes.
			if(text == null || text.equals("")||text.length()<=0)return false;
			else return true;
		}
		
		/**
		 * Reads and parses the area data on the calling thread each time; if it fails, the empty
		 * list is returned and the popup opens with no provinces.
		 */
		private List<Province> getProvinces(){
			List<Province> data = new ArrayList<Province>();
			try {
				// 获取省数据
				JSONObject jsonObject = getProvinceData
						.getJsonObject(area_url, context);
				data = getProvinceData.getProvincesList(getProvinceData.getData(jsonObject));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.i(TAG, "--获取的provinceList ： "+data.toString());
			return data;
		}

		/**
		 * Created during construction on the main thread, so handleMessage runs on the main
		 * thread. Success shows the server message and closes the screen; failure only shows the
		 * message.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.arg1 == UPDATA_SUCCESS){
					String message = (String) msg.obj;
					LogUtils.showCenterToast(context, message);
					finish();
				}else if(msg.arg1 == UPDATA_FAILED){
					String message = (String) msg.obj;
					LogUtils.showCenterToast(context, message);
				}
			};
		};
		
		/**
		 * Copies a server ErCode into the form. Values such as "string", "未知地址" and "未知行业" are
		 * skipped so those fields keep their empty state, and the ids are overwritten only when
		 * non-empty.
		 */
		private Handler mhandler = new Handler(){
			@SuppressWarnings("deprecation")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if(msg.arg1 ==HAD_EXTEND_INFO){
					ErCode erCode = (ErCode) msg.obj;
					
					String code_url = erCode.getQrCodeUrl();
					String wx = erCode.getWx();
					String title = erCode.getTitle_name();
					String describle = erCode.getDescription();
					String province = erCode.getProvince().getProvince();
					String city = erCode.getCity().getCity();
					String industry = erCode.getIndustry().getIuty_Name();
					
					String provinceId = erCode.getProvince().getProvince_code();
					String cityId = erCode.getCity().getCity_code();
					String industryId = erCode.getIndustry().getIuty_Id();
					if(code_url != null && !code_url.equals("")){
						Log.i(TAG, "--头像加载的url： "+code_url);
						// A timestamp query is added so each load uses a new URL and ImageLoader
						// fetches a fresh image instead of a cached one. qrCodeUrl keeps the plain
						// URL, so submitting without a new image sends the existing one.
						String urlTemp=code_url+"?temp="+System.currentTimeMillis();
						ImageLoader.getInstance().displayImage(urlTemp, issue_mass_qrcode_img);
						qrCodeUrl = code_url;
					}
					if(wx !=null && !wx.equals(""))issue_mass_code_wx.setText(wx);
					if(title !=null && !title.equals("")&& !title.equals("string"))issue_mass_code_title.setText(title);
					if(describle !=null && !describle.equals("")&& !describle.equals("string"))issue_mass_code_introduction.setText(describle);
					if(province !=null && !province.equals("")&& !province.equals("未知地址"))issue_mass_code_province.setText(province);
					if(city !=null && !city.equals("")&& !city.equals("未知地址"))issue_mass_code_city.setText(city);
					if(industry !=null && !industry.equals("")&& !industry.equals("未知行业"))issue_mass_code_industry.setText(industry);
					if(provinceId !=null && !provinceId.equals("")&& provinceId.length()>0)pro_id = provinceId;
					if(cityId !=null && !cityId.equals("")&& cityId.length()>0)city_id =cityId;
					if(industryId !=null && !industryId.equals("") && industryId.length()>0)industry_id = industryId;
					
				}
			};
		};
		
		/**
		 * Fetches the user's extended info; a failure is passed to the superclass and leaves the
		 * form empty.
		 */
		private void getExtendInfo2(String userId) {
			String url = "http://service.example/api/v2.1/UserExtendInfo?userId="+userId;
			ApiClientUtil api = new ApiClientUtil();
			api.Get(context, url, new AjaxCallBack<Object>(){
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
				}
				
				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					String resp = t.toString();
					Log.i(TAG, "--返回请求结果："+resp);
					try {
						JSONObject object = new JSONObject(resp);
						// Only Code "0" with a non-empty Data.Items array is processed. Page,
						// Count and TotalCount are read for logging only, but a missing key still
						// throws and ends parsing.
						if(object !=null && object.length()>0){
							
							String code = object.getString("Code");
							String message = object.getString("Message");
							if(code.equals("0")){
								Log.i(TAG, "--code-"+code);
								JSONObject data = object.getJSONObject("Data");
								if(data !=null && data.length()>0){
									JSONArray Items = data.getJSONArray("Items");
									Log.i(TAG, "--data 不为空-"+"-infolist size is :"+Items.length());
									if(Items !=null && Items.length()>0){
										String page = data.getString("Page");
										String count = data.getString("Count");
										String totalCount = data.getString("TotalCount");
										Log.i(TAG, "--返回数据data: page is "+page+"--count is "+count+"--total count is "+totalCount);
										for(int i=0;i<Items.length();i++){
											JSONObject info = Items.getJSONObject(i);
											if(info !=null && info.length()>0){
												Log.i(TAG, "--info 不为空-"+"-infolist size is :"+info.length());
												String type = info.getString("Type");
												// Each Type "2" item is posted to mhandler
												// separately, in array order, so when several exist
												// the last one's values remain in the form.
												if(type.equals("2")){
													ErCode erCode = new ErCode();
													//从服务器获取的用户信息
													String userId = info.getString("UserId");
													String id = info.getString("Id");
													String nickName = info.getString("NickName");
													String headUrl = info.getString("HeadImageUrl");
													String code_url = info.getString("QRCodeImageUrl");
													String wx = info.getString("WeixinNum");
													String title = info.getString("Name");
													String describle = info.getString("Description");
													
													erCode.setUserId(userId);
													erCode.setQrCodeUrl(code_url);
													erCode.setTitle_name(title);
													erCode.setWx(wx);
													erCode.setDescription(describle);
													erCode.setType(type);
													erCode.setId(id);
													erCode.setNickName(nickName);
													erCode.setHeadImgUrl(headUrl);
													
													// getJSONObject throws if Province, City or Industry
													// is missing or not an object, which ends the loop
													// before the item is posted.
													JSONObject province_obj = info.getJSONObject("Province");
													if(province_obj !=null && !province_obj.equals("")&& province_obj.length()>0){
														Province province = new Province();
														province.setProvince(province_obj.getString("Name"));
														province.setProvince_code(province_obj.getString("Id"));
														erCode.setProvince(province);
													}
													
													JSONObject city_obj = info.getJSONObject("City");
													if(city_obj !=null && !city_obj.equals("")&&city_obj.length()>0){
														City city  =new City();
														city.setCity(city_obj.getString("Name"));
														city.setCity_code(city_obj.getString("Id"));
														erCode.setCity(city);
													}
													
													JSONObject industry_obj = info.getJSONObject("Industry");
													if(industry_obj !=null && !industry_obj.equals("")&&industry_obj.length()>0){
														Industry industry = new Industry();
														industry.setIuty_Name(industry_obj.getString("Name"));
														industry.setIuty_Id(industry_obj.getString("Id"));
														erCode.setIndustry(industry);
													}
													
													Message msg = new Message();
													msg.arg1 =HAD_EXTEND_INFO;
													msg.obj = erCode;
													mhandler.sendMessage(msg);
												}
											}
										}
									}
								}
							}else {
								Log.i(TAG, "--暂无数据，code："+code+"--message: "+message);
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
}
