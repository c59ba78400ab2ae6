/*
 * Shows a customer list filtered by one choice picked from a full-screen popup grid. The popup is
 * built on first use from getChoiceAdapter. A pick then calls getChoiceName for the header label
 * and getCustomerUrl for the request, so a subclass changes the choice set by overriding these
 * three methods together with getTitleText. loadCustomers fetches the JSON, refills the shared
 * list in place and refreshes the adapter that already wraps it.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.adapter.RegionalCustomerAdapter;
import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.domin.AreaCustomer;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区客户：选择省份，列出该省的客户
 */
public class RegionalCustomerActivity extends Activity implements View.OnClickListener {

	private String TAG = "Customer";
	private TextView area_customer_choice_text;
	private PopupWindow choicePopup;
	/**
	 * Handed to the adapter once in onCreate, so later loads clear and refill this same instance
	 * rather than replacing it.
	 */
	private List<AreaCustomer> list = new ArrayList<AreaCustomer>();
	private RegionalCustomerAdapter adapter;
	/**
	 * Starts empty and is replaced in getChoiceAdapter; getChoiceName and getCustomerUrl index it
	 * by grid position, which lines up because the grid's adapter wraps this same list.
	 */
	private List<Province> provinces = new ArrayList<Province>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_area_customer);
		((TextView) findViewById(R.id.area_customer_t)).setText(getTitleText());
		area_customer_choice_text = (TextView) findViewById(R.id.area_customer_choice_text);
		adapter = new RegionalCustomerAdapter(this, list);
		((ListView) findViewById(R.id.area_customer_listview)).setAdapter(adapter);
		findViewById(R.id.area_customer_choice_lb).setOnClickListener(this);
		findViewById(R.id.area_customer_choice).setOnClickListener(this);
	}

	protected String getTitleText() {
		return getString(R.string.regional_customers);
	}

	/** 选择框的内容：省份 */
	protected BaseAdapter getChoiceAdapter() {
		// Reads the provinces from the area2.json data; if that throws, provinces keeps its
		// previous value (the empty list on first use), and the grid shows nothing.
		try {
			provinces = getProvinceData.getProvincesList(getProvinceData.getData(
					getProvinceData.getJsonObject("area2.json", this)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new MyAdapter(this, provinces);
	}

	protected String getChoiceName(int position) {
		return provinces.get(position).getProvince();
	}

	protected String getCustomerUrl(int position) {
		return Global.PHONE_AREA + provinces.get(position).getProvince_code();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.area_customer_choice_lb:
			finish();
			break;
		case R.id.area_customer_choice:
			// The popup and its adapter are built once and reused on later taps, so the choice
			// data is loaded only the first time.
			if (choicePopup == null) {
				initChoicePopup();
			}
			choicePopup.showAsDropDown(v);
			break;
		// This button lives in the popup layout and gets this listener in initChoicePopup, so the
		// popup already exists when it fires.
		case R.id.area_customer_dimiss_bt:
			choicePopup.dismiss();
			break;
		}
	}

	private void initChoicePopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_area_customer, null);
		GridView gridView = (GridView) view.findViewById(R.id.area_customer_gridView);
		gridView.setAdapter(getChoiceAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// The label is set and the popup closed first; the request is asynchronous, so the
				// popup closes at once.
				area_customer_choice_text.setText(getChoiceName(position));
				choicePopup.dismiss();
				loadCustomers(getCustomerUrl(position));
			}
		});
		view.findViewById(R.id.area_customer_dimiss_bt).setOnClickListener(this);
		choicePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Focusable, so the popup receives key events such as back.
		choicePopup.setFocusable(true);
		choicePopup.setBackgroundDrawable(new BitmapDrawable());
	}

	private void loadCustomers(String url) {
		new ApiClientUtil().Get(this, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtils.showCenterToast(RegionalCustomerActivity.this, "数据请求失败，请稍后重试！");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "--客户数据：" + t);
				try {
					JSONArray customers = new JSONObject(t.toString()).getJSONObject("Data")
							.getJSONArray("CustomerList");
					// Cleared only after Data and CustomerList were found, so a reply without them
					// leaves the previous customers shown.
					list.clear();
					for (int i = 0; i < customers.length(); i++) {
						JSONObject item = customers.getJSONObject(i);
						AreaCustomer customer = new AreaCustomer();
						customer.setType(item.getInt("Type"));
						customer.setCompany(item.getString("Company"));
						customer.setLinkMan(item.getString("LinkMan"));
						customer.setMobilePhone(item.getString("MobilePhone"));
						customer.setMobilePhone2(item.getString("MobilePhone2"));
						customer.setTelephone(item.getString("Telephone"));
						customer.setTelephone2(item.getString("Telephone2"));
						list.add(customer);
					}
					if (list.isEmpty()) {
						LogUtils.showCenterToast(RegionalCustomerActivity.this, "暂无数据");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs even after a JSONException, so the list shows whatever entries were added
				// before the error.
				adapter.notifyDataSetChanged();
			}
		});
	}
}
