/*
 * Loads the top-placement point costs before showing the fan pages. The rule request fills five
 * static cost fields, and both success and failure then call showPages, which adds AddFensFragment
 * once. The public contact methods forward to ContactsUtil with this activity as the context.
 */
package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.fragment.AddFensFragment;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ContactsUtil;
import com.evdatix.zhuweishang.util.LogUtils;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信互粉：先取置顶规则的积分花费，再显示加粉、粉丝排行、置顶三页
 */
public class WxHuFanActivity extends FragmentActivity {

	/** 置顶花费：不限行业、指定行业、全国、省、市 */
	public static int allIndustryCoast, industryCoast, countryCoast, provinceCoast, cityCoast;
	private String TAG = "WxHuFan";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wx_hufan);
		ImageButton wx_hufan_lbt = (ImageButton) findViewById(R.id.wx_hufan_lbt);
		wx_hufan_lbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getTopMostRule();
	}

	private void getTopMostRule() {
		ApiClientUtil api = new ApiClientUtil();
		api.Get(this, Global.TOP_MOST_RULE, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtils.showCenterToast(WxHuFanActivity.this, "置顶规则加载失败，请稍后重试");
				showPages();
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "--置顶规则：" + t);
				try {
					// The five costs are static, so they are shared process-wide beyond this
					// activity. On a failed request or a missing key they keep their earlier
					// values (0 before any load), and keys read before a missing one are still
					// updated.
					JSONObject data = new JSONObject(t.toString()).getJSONObject("Data");
					allIndustryCoast = data.getInt("AllIndustryPoints");
					industryCoast = data.getInt("IndustryPoints");
					countryCoast = data.getInt("CountryPoints");
					provinceCoast = data.getInt("ProvincePoints");
					cityCoast = data.getInt("CityPoints");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				showPages();
			}
		});
	}

	private void showPages() {
		// Skips when the activity is finishing or a fragment is already in the frame, such as one
		// restored after recreation, so a late reply never adds a second page.
		if (!isFinishing() && getSupportFragmentManager().findFragmentById(R.id.hufan_frame) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.hufan_frame, new AddFensFragment()).commit();
		}
	}

	public void insertContacts(String name, String phone) {
		ContactsUtil.insertContacts(this, name, phone);
	}

	public void insertMuch(ArrayList<Map<String, String>> list) {
		ContactsUtil.insertMuch(this, list);
	}

	public void deleteAllFans(String displayName) {
		ContactsUtil.deleteAllFans(this, displayName);
	}
}
