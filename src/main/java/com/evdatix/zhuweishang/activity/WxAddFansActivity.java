/*
 * Fetches phone numbers for a chosen number segment and region, lists them, and can import them
 * into the contacts or remove the added contacts. The segment, province and city popups set the
 * segment and cityId fields that getRegionalPhone puts in its query. Fetched numbers replace
 * rList, which the list adapter shows. Import and clear first check activation, then confirm in a
 * dialog and run the contacts work on a background thread behind a progress dialog, which the
 * handler closes when the thread posts.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatix.zhuweishang.adapter.RegionalAdapter;
import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.CityPopup;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyProgressDialog;
import com.evdatix.zhuweishang.myview.PhoneSegmentPopup;
import com.evdatix.zhuweishang.myview.ProvincePopup;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.ContactsUtil;
import com.evdatix.zhuweishang.util.GetPhoneSegment;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信加粉：按号段和地区获取号码，导入通讯录或清空（需已激活），与精准加粉页做法相同
 */
public class WxAddFansActivity extends Activity implements View.OnClickListener {

	private String TAG = "WxAddFans";
	private TextView wx_add_phone_segment, wx_addfans_province, wx_addfans_city;
	private EditText wx_addfans_numbers_phone;
	private View wx_add_phone_segment_layout, wx_addfans_province_layout, wx_addfans_city_layout;
	/**
	 * Shared with regionalAdapter and refilled in place, so the adapter sees new numbers after
	 * notifyDataSetChanged; getAddPhone also reads it for import.
	 */
	private List<String> rList = new ArrayList<String>();
	private RegionalAdapter regionalAdapter;
	private PhoneSegmentPopup segmentPopup;
	private ProvincePopup provincePopup;
	/**
	 * Rebuilt each time a province is picked, so it lists that province's cities; it is null until
	 * the first province pick.
	 */
	private CityPopup cityPopup;
	/**
	 * An empty segment sends no segment value; cityId "0" is sent until a province or city is
	 * picked.
	 */
	private String segment = "", cityId = "0";
	private MyDialog myDialog;
	private MyProgressDialog progressDialog;

	/**
	 * Any message closes the progress dialog; setting it to null keeps a second message from
	 * dismissing it again.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_addfans);
		wx_add_phone_segment = (TextView) findViewById(R.id.wx_add_phone_segment);
		wx_addfans_province = (TextView) findViewById(R.id.wx_addfans_province);
		wx_addfans_city = (TextView) findViewById(R.id.wx_addfans_city);
		wx_addfans_numbers_phone = (EditText) findViewById(R.id.wx_addfans_numbers_phone);
		wx_add_phone_segment_layout = findViewById(R.id.wx_add_phone_segment_layout);
		wx_addfans_province_layout = findViewById(R.id.wx_addfans_province_layout);
		wx_addfans_city_layout = findViewById(R.id.wx_addfans_city_layout);
		regionalAdapter = new RegionalAdapter(this, rList);
		((ListView) findViewById(R.id.wx_add_fans_listview)).setAdapter(regionalAdapter);
		int[] buttons = { R.id.wx_add_lbt, R.id.wx_add_phone_segment_layout, R.id.wx_addfans_province_layout,
				R.id.wx_addfans_city_layout, R.id.wx_addfans_getphone_bt, R.id.wx_add_fans_import_bt,
				R.id.wx_add_fans_delete_bt };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps that ButtonUtil reports as too fast for the same id are dropped, so a double tap
		// does not start two requests or dialogs.
		if (ButtonUtil.isFastDoubleClick(v.getId())) {
			Log.v(TAG, "点击过快");
			return;
		}
		switch (v.getId()) {
		case R.id.wx_add_lbt:
			finish();
			break;
		case R.id.wx_add_phone_segment_layout:
			if (segmentPopup == null) {
				final List<String> segments = GetPhoneSegment.getPhoneSegment2();
				segmentPopup = new PhoneSegmentPopup(this, segments, new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						wx_add_phone_segment.setText(segments.get(position));
						// Position 0 sends an empty segment while its label is still shown; any
						// other position sends the segment text.
						segment = position == 0 ? "" : segments.get(position);
						segmentPopup.dismiss();
					}
				});
			}
			segmentPopup.showSpPop(wx_add_phone_segment_layout);
			break;
		case R.id.wx_addfans_province_layout:
			if (provincePopup == null) {
				provincePopup = new ProvincePopup(this, getProvinces(), new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Read from the popup adapter's list, indexed by the clicked position.
						Province province = provincePopup.myAdapter.list.get(position);
						wx_addfans_province.setText(province.getProvince());
						// Picking a province clears the shown city and sets cityId to the province
						// code, so a fetch before a city pick sends the province code as cityId.
						wx_addfans_city.setText("");
						cityId = province.getProvince_code();
						cityPopup = new CityPopup(WxAddFansActivity.this, province.getList(), cityListener);
						provincePopup.dismiss();
					}
				});
			}
			provincePopup.showSpPop(wx_addfans_province_layout);
			break;
		case R.id.wx_addfans_city_layout:
			// Choosing a city needs a picked province, because the city popup is only built there.
			if (cityPopup != null) {
				cityPopup.showSpPop(wx_addfans_city_layout);
			} else {
				LogUtils.showCenterToast(this, "请先选择省份！");
			}
			break;
		case R.id.wx_addfans_getphone_bt:
			String countString = wx_addfans_numbers_phone.getText().toString();
			// Empty text counts as 0, and the range check then allows 1 to 200: 0 and 201 are
			// refused, while 200 is sent.
			int count = countString.equals("") ? 0 : Integer.parseInt(countString);
			if (count <= 0 || count > 200) {
				LogUtils.showCenterToast(this, "获取号码数须在1到200条之间！");
			} else {
				getRegionalPhone(count);
			}
			break;
		case R.id.wx_add_fans_import_bt:
			// Import and clear share one path; the flag picks which one runs after confirmation.
			confirmBehindActivation("确定要添加号码到通讯录？", true);
			break;
		case R.id.wx_add_fans_delete_bt:
			confirmBehindActivation(getResources().getString(R.string.make_sure_cleanup2), false);
			break;
		}
	}

	private AdapterView.OnItemClickListener cityListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			City city = cityPopup.list.get(position);
			wx_addfans_city.setText(city.getCity());
			// Replaces the province code set earlier, so the query uses the city.
			cityId = city.getCity_code();
			cityPopup.dismiss();
		}
	};

	private List<Province> getProvinces() {
		try {
			return getProvinceData.getProvincesList(getProvinceData.getData(
					getProvinceData.getJsonObject("area2.json", this)));
		} catch (Exception e) {
			e.printStackTrace();
			// On a read error the popup gets an empty list instead of failing.
			return new ArrayList<Province>();
		}
	}

	/** 按号段和地区从服务器取号码，替换列表 */
	private void getRegionalPhone(int count) {
		// For example, segment "", cityId "0" and count 50 give a query ending in
		// segment=&cityId=0&count=50.
		String url = Global.PHONE_REGIONAL + "segment=" + segment + "&cityId=" + cityId + "&count=" + count;
		new ApiClientUtil().Get(this, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtils.showCenterToast(WxAddFansActivity.this, "数据请求失败，请稍后重试！");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "---请求返回结果: " + t);
				try {
					JSONObject obj = new JSONObject(t.toString());
					// A Code other than "0" shows the server's Message and keeps the current
					// numbers.
					if (!obj.getString("Code").equals("0")) {
						LogUtils.showCenterToast(WxAddFansActivity.this, obj.getString("Message"));
						return;
					}
					JSONArray phones = obj.getJSONObject("Data").getJSONArray("PhoneResourceList");
					// Cleared only after Code "0" and the array were found, so failed replies
					// leave the old list in place.
					rList.clear();
					for (int i = 0; i < phones.length(); i++) {
						rList.add(phones.getJSONObject(i).getString("Phone"));
					}
					regionalAdapter.notifyDataSetChanged();
					if (rList.isEmpty()) {
						LogUtils.showCenterToast(WxAddFansActivity.this, "没有找到相关数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 已激活时确认后导入或清空通讯录，未激活时打开激活页 */
	private void confirmBehindActivation(String message, final boolean isImport) {
		// Any state other than 2 sends the user to activation and closes this screen without
		// showing a dialog.
		if (ConnectUtils.getActivateState(this) != 2) {
			startActivity(new Intent(this, ActivateActivity.class));
			finish();
			return;
		}
		myDialog = new MyDialog(this, message, R.style.Mydialog, new MyDialog.MyDialogListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				// Only the first dialog button proceeds; any other button just closes the dialog.
				if (view.getId() == R.id.dialog_button1) {
					progressDialog = MyProgressDialog.creatDialog(WxAddFansActivity.this);
					progressDialog.setMessage("正在处理，请稍后....");
					progressDialog.show();
					// Copies rList into maps on the main thread before the thread starts, so the
					// import works on this snapshot.
					final ArrayList<Map<String, String>> phones = getAddPhone();
					new Thread() {
						public void run() {
							if (isImport) {
								ContactsUtil.insertMuch(WxAddFansActivity.this, phones);
							} else {
								// Clear removes by a pattern: the add_name string wrapped in % on
								// both sides.
								ContactsUtil.deleteAllFans(WxAddFansActivity.this,
										"%" + getResources().getString(R.string.add_name) + "%");
							}
							// Posted after either action finishes, which closes the progress
							// dialog on the main thread.
							handler.sendEmptyMessage(1);
						}
					}.start();
				}
			}
		});
		myDialog.show();
	}

	private ArrayList<Map<String, String>> getAddPhone() {
		// Each number becomes a map with NickName and Phone both set to the number, the entry
		// shape passed to ContactsUtil.insertMuch.
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String phone : rList) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("NickName", phone);
			item.put("Phone", phone);
			list.add(item);
		}
		return list;
	}
}
