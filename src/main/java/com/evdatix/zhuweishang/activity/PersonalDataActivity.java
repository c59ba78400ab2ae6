/*
 * Lets the user edit their profile (nickname, sex, industry, company, and a province and city
 * picked from a two-level popup list) and submits it to the server. Choices for sex, industry and
 * location are staged in the "CashInfo" shared preferences as they are made, while the last saved
 * profile lives in the "User" preferences. On submit, each field is taken from the staged value or
 * falls back to the saved one, sent as a JSON POST on a worker thread, and the result is passed to
 * the handler on the main thread. On success the handler writes the returned profile to "User",
 * clears the staged values and closes the screen; staged values are also cleared when the activity
 * is destroyed.
 */
package com.evdatix.zhuweishang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.adapter.SubAdapter;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.MyListView;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ZWS个人资料界面
 */
public class PersonalDataActivity extends Activity implements View.OnClickListener {
	private ImageButton personal_data_lb,industry_choice_rb,profession_rb;
	private TextView personal_data_complete,industry_name,per_locational;
	private EditText company_name;
	private RadioGroup sex_radioGroup;
	private RadioButton man_radiobutton,woman_radiobutton;
	private EditText nickname_edit;
	private LinearLayout choose_location,area_dimiss_bt;
	
	/**
	 * Built lazily by initPopupWindow on the first location tap and reused for every later tap.
	 */
	PopupWindow popupWindow;
	private MyListView listView,subListView; // 省市
	private MyAdapter myAdapter; // 省
	private SubAdapter subAdapter; // 市
	/**
	 * mPopupWindth and mPopupHeight receive the values given to the PopupWindow constructor
	 * (MATCH_PARENT, which is -1), not measured pixel sizes.
	 */
	private int mPopupHeight, mScreenWidth, mScreenHeight, mPopupWindth;
	
	/**
	 * Reassigned by each helper to either the "User" or the "CashInfo" preferences, so it holds
	 * whichever file was opened last; read it only right after the assignment.
	 */
	private SharedPreferences preferences;/**用户信息*/
	/**
	 * Cities of the province tapped most recently; the city click listener indexes into this list,
	 * so it must match the adapter shown in subListView.
	 */
	private List<City> cities;
	
	/**
	 * Result codes carried in Message.arg1 from the upload thread to the handler; INTENT_MAX marks
	 * an IOException from the network call.
	 */
	private int CHANGE_SUCCESS = 1, CHANGE_FAILED = 2, INTENT_MAX = -1;
	/**
	 * Name passed to getProvinceData.getJsonObject; the area data is loaded and parsed again on
	 * every use rather than kept in memory.
	 */
	private String area_url = "area2.json";
	private String TAG = "PersonalInfo";
	private View parent;
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views and show toasts for results posted by the worker thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.arg1 == CHANGE_SUCCESS) {
				JSONObject object;
				try {
					object = (JSONObject) msg.obj;
					Log.i("PersonalInfo", "--用户信息更新成功返回数据t："+object);
					// A null or empty response object falls through silently, with no toast and
					// the screen left open.
					if (object != null&&object.length()>0) {
						JSONObject Data = object.getJSONObject("Data");
						if(Data!=null&&Data.length()>0){
							// Every getString/getJSONObject below throws JSONException if its key
							// is missing; that jumps to the catch before commit, so no partial
							// profile is saved.
							preferences = getSharedPreferences("User", MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("Id", Data.getString("Id"));
							editor.putString("Phone", Data.getString("Phone"));
							editor.putString("ShareLink", Data.getString("ShareLink"));
							editor.putString("HeadImageUrl",Data.getString("HeadImageUrl"));
							editor.putString("NickName",Data.getString("NickName"));
							editor.putString("AddFans",Data.getString("AddFans"));
							editor.putString("CompanyName",Data.getString("CompanyName"));
							editor.putString("Province", Data.getJSONObject("Province").getString("Name"));
							editor.putString("Province_Id", Data.getJSONObject("Province").getString("Id"));
							editor.putString("City", Data.getJSONObject("City").getString("Name"));
							editor.putString("City_Id", Data.getJSONObject("City").getString("Id"));
							editor.putString("Industry", Data.getJSONObject("Industry").getString("Name"));
							editor.putString("Industry_Id",Data.getJSONObject("Industry").getString("Id"));
							editor.putString("Sex",Data.getString("Sex"));
							editor.commit();
							Log.i("PersonalInfo","用户偏好信息已修改");
							// Staged edits are dropped once saved, so they cannot override the
							// fresh profile on a later submit.
							clearCashDate();
							LogUtils.showCenterToast(PersonalDataActivity.this,object.getString("Message"));
							finish();	
						}else{
							LogUtils.showCenterToast(PersonalDataActivity.this,"数据更新成功，返回有误，请稍后重新登录查看！");
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.showCenterToast(PersonalDataActivity.this,"数据更新成功，返回有误，请稍后重新登录查看！");
				}
			} else if (msg.arg1 == INTENT_MAX) {
				// Reached when changeInfo threw IOException.
				LogUtils.showCenterToast(PersonalDataActivity.this,"请检查您的网络 ");
			} else if (msg.arg1 == CHANGE_FAILED) {
				// Reached when the server Code was not "0" or the reply could not be parsed.
				LogUtils.showCenterToast(PersonalDataActivity.this,"更新失败，请稍后重试 ");
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		// initView must run before userDataShow, which writes into the views it looks up.
		initView();
		userDataShow();
		parent = findViewById(R.layout.activity_personal_data);
	}

	private void initView() {
		personal_data_lb = (ImageButton)findViewById(R.id.personal_data_lb);
		industry_choice_rb = (ImageButton)findViewById(R.id.industry_choice_rb);
		profession_rb = (ImageButton)findViewById(R.id.profession_rb);
		personal_data_complete = (TextView)findViewById(R.id.personal_data_complete);
		industry_name = (TextView)findViewById(R.id.industry_name);
		company_name = (EditText)findViewById(R.id.company_name);
		per_locational = (TextView)findViewById(R.id.per_locational);
		nickname_edit = (EditText) findViewById(R.id.nickname_edit);
		choose_location = (LinearLayout)findViewById(R.id.choose_location);
		choose_location.setOnClickListener(this);
		
		personal_data_complete.setOnClickListener(this);
		industry_choice_rb.setOnClickListener(this);
		personal_data_lb.setOnClickListener(this);
		profession_rb.setOnClickListener(this);
		
		sex_radioGroup = (RadioGroup) findViewById(R.id.sex_radioGroup);
		man_radiobutton = (RadioButton) findViewById(R.id.man_radiobutton);
		woman_radiobutton = (RadioButton) findViewById(R.id.woman_radiobutton);
		// Stages "1" for man and "2" for woman. userDataShow's setChecked calls also fire this
		// listener, so the saved sex gets staged as soon as the screen opens.
		sex_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==man_radiobutton.getId()){
					setInfoToCash("Sex","1");
					Log.i("PersonInfo","性别信息已存入缓存中：Sex1");
				}else if(checkedId==woman_radiobutton.getId()){
					setInfoToCash("Sex","2");
					Log.i("PersonInfo","性别信息已存入缓存中：Sex2");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_data_lb:
			finish();
			break;
		case R.id.personal_data_complete:
			// getInfo only logs the current form values; nothing it reads is used below.
			getInfo();
			// Nickname and company come from the text fields with saved fallbacks; ids fall back
			// to the saved id or "0", and names fall back to a placeholder text (see getInfoSet).
			final String nickName = getCashName(true); // 用户昵称
			final String sex = getInfoSet("Sex", true);
			final String industry = getInfoSet("Industry", false);
			final String industryId = getInfoSet("Industry_Id", true);
			final String company = getCashName(false); // 公司名称
			final String province = getInfoSet("Province", false);/**省份名称**/
			final String provinceId = getInfoSet("Province_Id", true);/**省份id**/
			final String city = getInfoSet("City", false);
			final String cityId = getInfoSet("City_Id", true);/**城市id**/
			Log.i("PersonInfo",
					"请求获取的nickname：" + nickName + "-sex:" + sex + "--industry-"
							+ industry + "-company:" + company + "--province:"
							+ province + "-provinceId:" + provinceId
							+ "-city:" + city + "--cityID:" + cityId);
			// The request runs off the main thread, because Android forbids network calls there;
			// every outcome is reported through handler.
			new Thread() {
				public void run() {
					Message msg = new Message();
					try {
						JSONObject changeObject = changeInfo(nickName, sex,
								industryId, company, provinceId, cityId);
						// Only Code "0" counts as success; a missing Code throws JSONException and
						// is reported as a failure.
						if (changeObject.getString("Code").equals("0")) {
							msg.arg1 = CHANGE_SUCCESS;
							msg.obj = changeObject;
							handler.sendMessage(msg);
						} else {
							msg.arg1 = CHANGE_FAILED;
							msg.obj = changeObject;
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						msg.arg1 = INTENT_MAX;
						handler.sendMessage(msg);
						e.printStackTrace();
					} catch (JSONException e) {
						msg.arg1 = CHANGE_FAILED;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				};
			}.start();
			break;
		case R.id.industry_choice_rb:
			Intent intent = new Intent(this,IndustryChoiceActivity.class);
			startActivity(intent);
			break;
		case R.id.choose_location:
			// The first tap builds the popup; later taps dismiss the existing one so it can be
			// shown again anchored to the tapped row.
			getPopupInstance();
			popupWindow.showAsDropDown(v);
			break;
		case R.id.area_dimiss_bt:
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}
	
	// 方法:更改用户信息
	private JSONObject changeInfo(String nickName, String sex,
			String industryId, String company, String provinceId, String cityId)
			throws IOException, JSONException {
		// The user Id comes from the saved profile, and is the empty string if none was saved.
		preferences = getSharedPreferences("User", MODE_PRIVATE);
		String Id = preferences.getString("Id", "");
		// 值经过转义，避免用户输入破坏JSON结构
		String p = "{\"Id\":" + JSONObject.quote(Id) + ",\"NickName\":" + JSONObject.quote(nickName) + ",\"Sex\":" + JSONObject.quote(sex)
				+ ",\"CompanyName\":" + JSONObject.quote(company)
				+ ",\"Industry\":{\"Id\":" + JSONObject.quote(industryId)
				+ "},\"Province\":{\"Id\":" + JSONObject.quote(provinceId)
				+ "},\"City\":{\"Id\":" + JSONObject.quote(cityId) + "}}";
		Log.i("PersonInfo", p);
		// A blocking HTTP call; any IOException propagates to the worker thread, which maps it to
		// INTENT_MAX.
		String responce = ConnectUtils.getResponceString1(
				 PersonalDataActivity.this,
				"http://api.example/api/v2.1/UserInfo",
				"POST", p);
		Log.i("API", "请求返回输入流" + responce);
		// Throws JSONException if the reply is not a JSON object.
		JSONObject jsonObject = new JSONObject(responce);
		Log.i("API", "请求返回输入流" + jsonObject);
		return jsonObject;
	}
	/**
	 * Reads the form only for logging; the values are discarded.
	 */
	public void getInfo(){
		String nickName = nickname_edit.getText().toString();
		String sex = getSex();
		String industry = industry_name.getText().toString();
		String complan = company_name.getText().toString();
		String location = per_locational.getText().toString();
		Log.i("PersonInfo", "nickName : " + nickName + "--sex : " + sex
				+ "--industry : " + industry + "--complan : " + complan
				+ "--location : " + location);
	}
 
	/**
	 * Returns "0" when neither button is checked.
	 */
	public String getSex() {
		String sex = "0"; /* 默认0 、1、或者2 */
		if (man_radiobutton.isChecked()) {
			sex = "1";
		} else if (woman_radiobutton.isChecked()) {
			sex = "2";
		}
		return sex;
	}
	/**
	 * commit writes synchronously, so the staged value is on disk before the method returns.
	 */
	public void setInfoToCash(String key,String value){
		preferences = getSharedPreferences("CashInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Returns "" when the key was never staged.
	 */
	private String getInfoFromCash(String key){
		preferences = getSharedPreferences("CashInfo", MODE_PRIVATE);
		String str = preferences.getString(key,"");
		return str;
	}
	
	/**popupwindow city_list选择 *****/
	@SuppressLint("InflateParams")
	private void initPopupWindow() {
		// 1.得到View
		View view = LayoutInflater.from(this).inflate(
				R.layout.popup_area_choice, null);
		// 2.得到ListView
		listView = (MyListView) view.findViewById(R.id.popup_area_listView);
		subListView = (MyListView) view.findViewById(R.id.popup_subListView);
		area_dimiss_bt = (LinearLayout) view.findViewById(R.id.area_dimiss_bt);
		// Tapping this area reaches the area_dimiss_bt case in onClick, which dismisses the popup.
		area_dimiss_bt.setOnClickListener(this);
		// 3.创建PopupWindow
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// A focusable popup receives key events, so the Back key dismisses it instead of closing
		// the activity.
		popupWindow.setFocusable(true);
		// 注意 要是点击外部空白处弹框消息 那么必须给弹框设置一个背景色 不然是不起作用的
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 获取屏幕和PopupWindow的width和height
		mScreenWidth = Util.getScreenWidth(this);
		mScreenHeight = Util.getScreenHeight(this);
		mPopupWindth = popupWindow.getWidth();
		mPopupHeight = popupWindow.getHeight();
		try {
			// Provinces are listed in the order getProvincesList returns them. If parsing throws,
			// myAdapter keeps its previous value (null on the first build), and the list receives
			// that value.
			myAdapter = new MyAdapter(this, getProvinceData.getProvincesList( 
					getProvinceData.getData(getProvinceData.getJsonObject(area_url,this))));
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		listView.setAdapter(myAdapter);
		// Starts empty, so a city tap before any province load finds no entries.
		cities = new ArrayList<City>();
		// 为ListView的子项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int location, long arg3) {
				// Copied into a final local so the nested city listener can use the province
				// index; the inner method reuses the name location for the city index.
				final int position = location;
				// Highlights the tapped province; notifyDataSetInvalidated makes the list redraw
				// its rows.
				myAdapter.setSelectedPosition(location);
				myAdapter.notifyDataSetInvalidated();
				List<Province> pro;
				try {
					// The data is parsed again and indexed by the tapped row, which relies on the
					// adapter and this list having the same order.
					pro = getProvinceData.getProvincesList(getProvinceData
							.getData(getProvinceData.getJsonObject(
									area_url, PersonalDataActivity.this)));
					setInfoToCash("Province", pro.get(location).getProvince().toString());
					setInfoToCash("Province_Id", pro.get(location).getProvince_code().toString());
					Log.i("PersonInfo", "省份信息已存入缓存中：选择省份："+pro.get(location).getProvince().toString()+"--id--"+pro.get(location).getProvince_code().toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// If loading throws, cities keeps its previous list, which is the prior province's
				// cities or an empty list.
				try {
					cities = getProvinceData.getCityList(getProvinceData
							.getData(getProvinceData.getJsonObject(area_url,
									PersonalDataActivity.this)), location);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				subAdapter = new SubAdapter(PersonalDataActivity.this, cities);
				subListView.setAdapter(subAdapter);

				// The listener is replaced on every province tap, so it always closes over the
				// current position.
				subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int location, long arg3) {
						// For these three city names, the label shows the owning province's name
						// instead, re-read by position. The entry's own name and id are still
						// staged below.
						if(cities.get(location).getCity().equals("全部")||cities.get(location).getCity().equals("区")||cities.get(location).getCity().equals("县")){
							String province_name = "";
							try {
								List<Province> pro = getProvinceData.getProvincesList(getProvinceData.getData(getProvinceData.getJsonObject(
										area_url, PersonalDataActivity.this)));
								province_name = pro.get(position).getProvince();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Empty text if reloading the province list failed.
							per_locational.setText(province_name);
						}else{
							per_locational.setText(cities.get(location)
									.getCity().toString());
						}
						Log.i("PersonInfo", "城市id：" + cities.get(location).getCity_code().toString());
						// Only the city and its id are staged here; the province was staged when
						// it was tapped.
						setInfoToCash("City", cities.get(location).getCity().toString());
						setInfoToCash("City_Id", cities.get(location).getCity_code().toString());
						Log.i("PersonInfo", "城市信息已存入缓存中"+cities.get(location).getCity().toString()+"--id--"+cities.get(location).getCity_code().toString());
						closePopupArea();
					}
				});
			}
		});
	}

	/**
	 * Builds the popup once; if it already exists, it is dismissed so the caller's showAsDropDown
	 * reopens it.
	 */
	private void getPopupInstance() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		} else {
			initPopupWindow();
		}
	}

	public void closePopupArea(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
	// 默认选择
	private void selectDefault() {
		myAdapter.setSelectedPosition(0);
		myAdapter.notifyDataSetInvalidated();
		List<Province> list_province = new ArrayList<Province>();
		try {
			list_province = getProvinceData.getProvincesList(getProvinceData.getData(getProvinceData.getJsonObject(
					area_url, PersonalDataActivity.this)));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<City> list_city = list_province.get(0).getList();
		subAdapter = new SubAdapter(PersonalDataActivity.this, list_city);
		subListView.setAdapter(subAdapter);

		subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}
		});
	}
	
	
	/**
	 * Pre-fills the form from the saved profile. Empty values leave the layout defaults, sex
	 * values other than "1" or "2" leave both buttons unchanged, and the location shows the city
	 * if saved, else the province.
	 */
	private void userDataShow(){
		String nickName = getUserDataFromApp("NickName");
		if(!nickName.equals("")){
			nickname_edit.setText(nickName);
		}
		if(getUserDataFromApp("Sex").equals("1")){
			man_radiobutton.setChecked(true);
			woman_radiobutton.setChecked(false);
		}else if(getUserDataFromApp("Sex").equals("2")){
			man_radiobutton.setChecked(false);
			woman_radiobutton.setChecked(true);
		}
		if(!getUserDataFromApp("Industry").equals("")){
			Log.i("PersonInfo","----industry"+getUserDataFromApp("Industry"));
			industry_name.setText(getUserDataFromApp("Industry"));
		}
		if(!getUserDataFromApp("CompanyName").equals("")){
			company_name.setText(getUserDataFromApp("CompanyName"));
		}
		if(!getUserDataFromApp("City").equals("")){
			per_locational.setText(getUserDataFromApp("City"));
		}else if(!getUserDataFromApp("Province").equals("")){
			per_locational.setText(getUserDataFromApp("Province"));
		}
	}
	/**
	 * Yields "" for missing or empty keys, so callers can compare with equals without a null
	 * check.
	 */
	private String getUserDataFromApp(String key){
		String value = "";
		preferences = getSharedPreferences("User", MODE_PRIVATE);
		String str = preferences.getString(key, "");
		if(str!=null&&!str.equals("")){
			value = str;
		}
		return value;
	}
	
	/**
	 * Removes all seven staged keys. Nickname and company are never staged; they are read from
	 * their text fields at submit time.
	 */
	private void clearCashDate(){
		preferences = getSharedPreferences("CashInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("Industry");
		editor.remove("Industry_Id");
		editor.remove("Sex");
		editor.remove("Province");
		editor.remove("Province_Id");
		editor.remove("City");
		editor.remove("City_Id");
		editor.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("PersonInfo","--进入onResume方法");
		String industry = getInfoFromCash("Industry");
		if(!industry.equals("")){
			industry_name.setText(industry);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearCashDate();
		Log.i("PersonalInfo","清除缓存数据");
	}

	/**判断用户信息值是否更改**/
	private String getInfoSet(String key,boolean isId){
		String info;
		if(isId){
			if(getInfoFromCash(key)==null||getInfoFromCash(key).equals("")){
				preferences = getSharedPreferences("User", MODE_PRIVATE);
				info = preferences.getString(key, "0");
				Log.i(TAG,"未更改：获取用户之前设置："+key);
			}else{
				info = getInfoFromCash(key);
				Log.i(TAG,"更改了---获取用户设置key："+key+"--value:"+getInfoFromCash(key));
			}
		}else{
			if(getInfoFromCash(key)==null||getInfoFromCash(key).equals("")){
				preferences = getSharedPreferences("User", MODE_PRIVATE);
				String str = preferences.getString(key, "");
				if(str!=null&&!str.equals("")){
					info = str;
					Log.i(TAG,"11未更改：获取用户之前设置key："+key+"value = "+info);
				}else{
					info = "未设置";
					Log.i(TAG,"22未更改：获取用户之前设置key："+key+"value = "+info);
				}
				
				Log.i(TAG,"33未更改：获取用户之前设置key："+key+"value = "+info);
			}else{
				info = getInfoFromCash(key);
				Log.i(TAG,"更改了---获取用户设置key："+key+"--value:"+getInfoFromCash(key));
			}
		}	
		return info;
	}
	/**
	 * Returns the field's text when it is non-empty, else ConnectUtils.getUserInfo for the
	 * matching key. For example, a blank nickname field gives getUserInfo(this, "NickName").
	 */
	public String getCashName(Boolean isNickName){
		String name = "";
		if(isNickName){
			String nickname = nickname_edit.getText().toString();
			if(nickname==null||nickname.equals("")){
				name = ConnectUtils.getUserInfo(PersonalDataActivity.this, "NickName");
			}else{
				name = nickname;
			}
		}else{
			String companyName = company_name.getText().toString();
			if(companyName==null||companyName.equals("")||companyName.length()<=0){
				name = ConnectUtils.getUserInfo(PersonalDataActivity.this, "CompanyName");
			}else{
				name = companyName;
			}
		}
		Log.i(TAG, "---name---"+name);
		
		return name;
	}
}
