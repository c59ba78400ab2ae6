/*
 * Lets the user choose an industry filter and an area filter for a pin-to-top (置顶) request, shows
 * the points that choice costs, and posts the request after a confirm dialog. Both filters are
 * picked from full-screen popups whose rows report back to the same onClick. That handler updates
 * the shared selection fields and the preview labels, then reprices through changeTopIntegral.
 * Flags kept through ConnectUtils under "IndustryClick" and "areaClick" record whether a pick was
 * made since the view was created, and at confirm time an unset flag sends "0" for that filter.
 * onResume builds both popups before their optional rows are filled from stored user info, and
 * onDestroy clears the flags.
 */
package com.evdatix.zhuweishang.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.WxHuFanActivity;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the header buttons, the confirm button and every popup row,
 * so one switch on view id drives all selection changes.
 */
public class SetTopFragment extends Fragment implements View.OnClickListener {
	private LinearLayout top_industry_button, top_area_button, top_sex_button;
	private ImageView top_industry_pic, top_area_pic, top_sex_pic;
	private TextView top_industry_text, top_area_text, top_sex_text,
			top_industry, top_area, top_cost_integral;
	private LinearLayout top_industry_dimiss_bt, top_area_dimiss_bt,
			top_industry_dimiss_bt2, top_area_dimiss_bt2;
	private View top_industry_line, top_area_viewline;
	private TextView top_industry_all, top_area_all, top_area_province,
			top_area_city, top_industry_other;
	/**
	 * Built once, lazily, and reused afterwards; onResume creates them if needed so their child
	 * views exist before controlArea and controlIndustry touch them.
	 */
	private PopupWindow areaPopup, industryPopup;
	private Button top_button;
	private List<TextView> industryList;
	/**
	 * Current selection. An id of "0" means no restriction: changeTopIntegral prices "0" as all
	 * industries or nationwide, and these four values are what the dialog saves through
	 * setFansRankCondition.
	 */
	private String TAG = "SetTop",industry_name = "全部", industryId = "0",
			areaName = "全国", areaId = "0";
	public String baseCoast;
	public String allCoast;
	/**
	 * Counters written as the IndustryClick (i) and areaClick (j) flags. They start at 1 and only
	 * grow, so any pick leaves a non-zero flag, and non-zero is all the confirm dialog tests.
	 */
	int i = 1, j = 1;
	private MyDialog myDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_set_top, null);
		initView(view);
		// The new view shows the defaults, so the picks of an earlier view are dropped with it.
		industry_name = "全部";
		industryId = "0";
		areaName = "全国";
		areaId = "0";
		// Prices the default selection; it must run after initView because it writes to
		// top_cost_integral.
		changeTopIntegral();
		// Zero flags mean nothing has been picked in this view yet, so confirm sends "0" for both
		// filters until a popup row is chosen.
		ConnectUtils.changeButtonCash(getActivity(), "IndustryClick", 0);
		ConnectUtils.changeButtonCash(getActivity(), "areaClick", 0);
		return view;
	}

	/**
	 * 找控件Id
	 * 
	 * @param view
	 */
	private void initView(View view) {
		top_industry_button = (LinearLayout) view
				.findViewById(R.id.top_industry_button);
		top_area_button = (LinearLayout) view.findViewById(R.id.top_area_button);
		top_sex_button = (LinearLayout) view.findViewById(R.id.top_sex_button);

		// 文本
		top_industry_text = (TextView) view.findViewById(R.id.top_industry_text);
		top_area_text = (TextView) view.findViewById(R.id.top_area_text);
		top_sex_text = (TextView) view.findViewById(R.id.top_sex_text);
		// 图片
		top_industry_pic = (ImageView) view.findViewById(R.id.top_industry_pic);
		top_area_pic = (ImageView) view.findViewById(R.id.top_area_pic);
		top_sex_pic = (ImageView) view.findViewById(R.id.top_sex_pic);

		// 预览-行业
		top_industry = (TextView) view.findViewById(R.id.top_industry);
		// 预览-地区
		top_area = (TextView) view.findViewById(R.id.top_area);
		// 置顶会员-积分
		top_cost_integral = (TextView) view.findViewById(R.id.top_cost_integral);
		// 置顶粉丝-按钮
		top_button = (Button) view.findViewById(R.id.top_button);

		// The sex header gets this listener too, but onClick has no case for its id, so tapping it
		// does nothing.
		top_industry_button.setOnClickListener(this);
		top_area_button.setOnClickListener(this);
		top_sex_button.setOnClickListener(this);
		top_button.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 筛选行业按钮
		case R.id.top_industry_button:
			// The header is styled first, then getPopupWindowInstance either creates the popup or
			// dismisses an open one, and showAsDropDown opens it under the header.
			titleSelectEffect(0);
			getPopupWindowInstance(0);
			industryPopup.showAsDropDown(v);
			break;
		// 筛选地区按钮
		case R.id.top_area_button:
			titleSelectEffect(1);
			getPopupWindowInstance(1);
			areaPopup.showAsDropDown(v);
			break;

		// 置顶粉丝-按钮
		case R.id.top_button:
			// The displayed cost is checked against the stored AddFans balance, and the dialog
			// only opens when the balance is at least that cost. For example, a balance of 30
			// against a cost of 30 passes, while 29 shows the shortage toast.
			if (pointsCheck(top_cost_integral.getText().toString())) {
				myDialog = new MyDialog(getActivity(), "是否消耗"
						+ top_cost_integral.getText().toString() + "个积分进行置顶？",
						R.style.Mydialog, new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_button1:// 确定
									// The four branches cover every combination of the two flags:
									// a filter whose flag is still 0 is sent as "0" whatever its
									// field holds. For example, industry picked and area not gives
									// setTop("0", industryId).
									if ((ConnectUtils.getButtonCash(
											getActivity(), "IndustryClick") != 0)
											&& (ConnectUtils
													.getButtonCash(
															getActivity(),
															"areaClick") != 0)) {
										Log.i(TAG, "---请求访问数据cityId："+areaId+"--industryId:"+industryId);
										setTop(areaId, industryId);
										AddFragment.dismissDialog(myDialog);

									} else if (ConnectUtils.getButtonCash(
											getActivity(), "IndustryClick") == 0
											&& ConnectUtils.getButtonCash(
													getActivity(), "areaClick") != 0) {
										Log.i(TAG, "---请求访问数据cityId："+areaId+"--industryId:"+0);
										setTop(areaId, "0");
										AddFragment.dismissDialog(myDialog);

									} else if (ConnectUtils.getButtonCash(
											getActivity(), "IndustryClick") != 0
											&& ConnectUtils.getButtonCash(
													getActivity(), "areaClick") == 0) {
										Log.i(TAG, "---请求访问数据cityId："+0+"--industryId:"+industryId);
										setTop("0", industryId);
										AddFragment.dismissDialog(myDialog);

									} else if (ConnectUtils.getButtonCash(
											getActivity(), "IndustryClick") == 0
											&& ConnectUtils.getButtonCash(
													getActivity(), "areaClick") == 0) {
										Log.i(TAG, "---请求访问数据cityId："+0+"--industryId:"+0);
										setTop("0", "0");
										AddFragment.dismissDialog(myDialog);

									}
									// These run right after setTop returns, not in its callback,
									// so the current fields are saved whether or not the request
									// later succeeds, and they are not replaced by the "0" values
									// sent above.
									setFansRankCondition("IndustryId", industryId);
									setFansRankCondition("Industry", industry_name);
									setFansRankCondition("CityId", areaId);
									setFansRankCondition("AreaName", areaName);

									break;
								case R.id.dialog_button2:// 取消
									AddFragment.dismissDialog(myDialog);
									break;

								default:
									break;
								}
							}
						});
				myDialog.show();
				break;
			} else {
				LogUtils.showCenterToast(getActivity(),"积分不足，请获取足够积分再来操作！");
			}
			break;

		case R.id.top_area_dimiss_bt2:
			areaPopup.dismiss();
			break;
		case R.id.top_area_all:
			areaPopup.dismiss();
			// Choosing the nationwide row resets the id to "0", which changeTopIntegral prices at
			// countryCoast.
			top_area_text.setText(top_area_all.getText().toString());
			top_area.setText(top_area_all.getText().toString());

			areaId = "0";
			areaName = top_area_all.getText().toString();
			ConnectUtils.changeButtonCash(getActivity(), "areaClick", j);
			changeTopIntegral();
			j++;
			break;
		case R.id.top_area_province:

			areaPopup.dismiss();

			top_area_text.setText(top_area_province.getText().toString());
			top_area.setText(top_area_province.getText().toString());

			// An empty or "null" stored province id falls back to "0", so the pick is then priced
			// and sent as nationwide even though the labels already show the province text.
			String provinceId = ConnectUtils.getUserInfo(getActivity(),
					"Province_Id");
			if (provinceId.equals("") || provinceId.equals("null")
					|| provinceId == null || provinceId.length() < 0) {
				areaId = "0";
			} else {
				areaId = provinceId;
			}
			areaName = top_area_province.getText().toString();
			changeTopIntegral();
			ConnectUtils.changeButtonCash(getActivity(), "areaClick", j);
			j++;
			break;
		case R.id.top_area_city:

			areaPopup.dismiss();
			top_area_text.setText(top_area_city.getText().toString());
			top_area.setText(top_area_city.getText().toString());

			// Uses the same fallback to "0" as the province row; the stored id then decides the
			// price tier in changeTopIntegral.
			String cityId = ConnectUtils.getUserInfo(getActivity(), "City_Id");
			if (cityId.equals("") || cityId.equals("null") || cityId == null
					|| cityId.length() < 0) {
				areaId = "0";
			} else {
				areaId = cityId;
			}
			areaName = top_area_city.getText().toString();
			changeTopIntegral();
			ConnectUtils.changeButtonCash(getActivity(), "areaClick", j);
			j++;
			break;
		case R.id.top_area_dimiss_bt:
			areaPopup.dismiss();
			break;

		// 不限行业
		case R.id.top_industry_all:
			industryPopup.dismiss();
			top_industry_text
					.setText(AddFragment.getTextString(top_industry_all));
			top_industry.setText(AddFragment.getTextString(top_industry_all));
			ConnectUtils.changeButtonCash(getActivity(), "IndustryClick", i);
			industryId = "0";
			industry_name = "全部";
			changeTopIntegral();
			i++;
			break;
		// 个人所在行业
		case R.id.top_industry_other:
			industryPopup.dismiss();
			top_industry_text.setText(AddFragment
					.getTextString(top_industry_other));// 置顶筛选处
			top_industry.setText(AddFragment.getTextString(top_industry_other));// 预览处
			// The id comes from Industry_Id with the same empty or "null" fallback to "0", while
			// industry_name is copied from Industry as stored. controlIndustry hides this row when
			// Industry is empty or "null".
			String industry_Id = ConnectUtils.getUserInfo(getActivity(),
					"Industry_Id");
			if (!industry_Id.equals("") && industry_Id.length() >= 0
					&& !industry_Id.equals("null") && industry_Id != null) {
				industryId = industry_Id;
			} else {
				industryId = "0";
			}
			industry_name = ConnectUtils.getUserInfo(getActivity(), "Industry");

			changeTopIntegral();
			ConnectUtils.changeButtonCash(getActivity(), "IndustryClick", i);
			i++;
			break;
		// 关闭
		case R.id.top_industry_dimiss_bt2:
			industryPopup.dismiss();
			break;
		// 完成
		case R.id.top_industry_dimiss_bt:
			industryPopup.dismiss();
			break;
		}
	}

	/**
	 * 标题改变
	 * 
	 * @param index
	 *            index==0:根据改变的行业来改变文字；index==1:根据改变的地区来改变文字
	 */
	private void titleSelectEffect(int index) {
		// Highlights the opened header in red with an up arrow and resets the other two to black
		// with down arrows; any index other than 0 or 1 changes nothing.
		switch (index) {
		case 0:
			// 标题变化
			top_industry_text.setTextColor(getResources().getColor(R.color.red));
			top_industry_pic.setImageResource(R.drawable.up_pic);
			// 其他选择置恢复
			top_area_text.setTextColor(getResources().getColor(R.color.black));
			top_area_pic.setImageResource(R.drawable.down_pic);

			top_sex_text.setTextColor(getResources().getColor(R.color.black));
			top_sex_pic.setImageResource(R.drawable.down_pic);

			break;
		case 1:
			top_industry_text.setTextColor(getResources().getColor(R.color.black));
			top_industry_pic.setImageResource(R.drawable.down_pic);
			// 标题变化
			top_area_text.setTextColor(getResources().getColor(R.color.red));
			top_area_pic.setImageResource(R.drawable.up_pic);

			top_sex_text.setTextColor(getResources().getColor(R.color.black));
			top_sex_pic.setImageResource(R.drawable.down_pic);

			break;
		default:
			break;
		}
	}

	/**
	 * 对浮动窗口进行新建和隐藏
	 * 
	 * @param index
	 *            ：index==0：表示行业浮动窗口；index==1；表示地区浮动窗口
	 */
	private void getPopupWindowInstance(int index) {
		// Only the first call creates a popup. Later calls just dismiss the existing one and the
		// caller shows it again, so its rows keep whatever controlArea or controlIndustry last
		// set.
		switch (index) {
		case 0:// 行业
			if (null != industryPopup) {
				industryPopup.dismiss();
			} else {
				initIndustryPopupWindow();
			}
			break;
		case 1:// 地区
			if (null != areaPopup) {
				areaPopup.dismiss();
			} else {
				initAreaPopupWindow();
			}
		default:
			break;
		}
	}

	/**
	 * 行业过滤框
	 */
	private void initIndustryPopupWindow() {
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_top_industry, null);

		industryList = new ArrayList<TextView>();

		// 行业矩形框的控件ID

		top_industry_dimiss_bt = (LinearLayout) popupWindow
				.findViewById(R.id.top_industry_dimiss_bt);
		top_industry_dimiss_bt2 = (LinearLayout) popupWindow
				.findViewById(R.id.top_industry_dimiss_bt2);
		top_industry_all = (TextView) popupWindow
				.findViewById(R.id.top_industry_all);
		top_industry_other = (TextView) popupWindow
				.findViewById(R.id.top_industry_other);
		top_industry_line = popupWindow
				.findViewById(R.id.top_industry_line);
		// Fills the personal-industry row, so top_industry_other and top_industry_line must be
		// found before this call.
		controlIndustry();

		// 将行业加入到集合中
		industryList.add(top_industry_all);
		industryList.add(top_industry_other);

		// Each pick or close button here is handled in onClick, which dismisses this popup.
		top_industry_all.setOnClickListener(this);
		top_industry_other.setOnClickListener(this);
		top_industry_dimiss_bt2.setOnClickListener(this);
		top_industry_dimiss_bt.setOnClickListener(this);

		// The MATCH_PARENT size is replaced below by the screen size in pixels from Util.
		industryPopup = new PopupWindow(popupWindow,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// 获取屏幕分辨率
		int mScreenWidth = Util.getScreenWidth(getActivity());
		int mScreenHeight = Util.getScreenHeight(getActivity());

		industryPopup.setFocusable(true);
		industryPopup.setBackgroundDrawable(new BitmapDrawable());

		industryPopup.setWidth(mScreenWidth);
		industryPopup.setHeight(mScreenHeight);
	}

	/**
	 * 地区过滤框
	 */
	private void initAreaPopupWindow() {
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_top_area, null);

		top_area_dimiss_bt = (LinearLayout) popupView
				.findViewById(R.id.top_area_dimiss_bt);
		top_area_dimiss_bt.setOnClickListener(this);
		top_area_dimiss_bt2 = (LinearLayout) popupView
				.findViewById(R.id.top_area_dimiss_bt2);
		top_area_dimiss_bt2.setOnClickListener(this);
		top_area_viewline = popupView
				.findViewById(R.id.top_area_viewline);

		top_area_all = (TextView) popupView.findViewById(R.id.top_area_all);
		top_area_province = (TextView) popupView
				.findViewById(R.id.top_area_province);
		top_area_city = (TextView) popupView.findViewById(R.id.top_area_city);
		// Runs after the three rows are found, since it sets their text and visibility from the
		// stored City and Province.
		controlArea();
		top_area_all.setOnClickListener(this);
		top_area_province.setOnClickListener(this);
		top_area_city.setOnClickListener(this);

		areaPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 获取屏幕分辨率
		int mScreenWidth = Util.getScreenWidth(getActivity());
		int mScreenHeight = Util.getScreenHeight(getActivity());

		areaPopup.setFocusable(true);
		areaPopup.setBackgroundDrawable(new BitmapDrawable());

		areaPopup.setWidth(mScreenWidth);
		areaPopup.setHeight(mScreenHeight);
	}

	/**
	 * 改变积分值
	 */
	private void changeTopIntegral() {
		// areaId must be a decimal integer string, or parseInt throws NumberFormatException. The
		// tier comes from the id: 0 is nationwide, a multiple of 10000 is a province, anything
		// else a city. For example, 440000 % 10000 == 0 picks provinceCoast, while 440100 leaves
		// 100 and picks cityCoast.
		int cityId = Integer.parseInt(areaId);
		String myCoast;
		int coast;
		Log.i(TAG, "industryId:" + industryId + "----" + "cityId：" + cityId
				+ "----" + "areaId:" + areaId);

		// Cost is an industry part plus an area part. The industry part is allIndustryCoast when
		// the id is "0" and industryCoast otherwise; the area part is countryCoast, provinceCoast
		// or cityCoast. All are static fields of WxHuFanActivity, read at call time.
		if (industryId.equals("0")) {
			if (cityId == 0) {
				coast = WxHuFanActivity.allIndustryCoast + WxHuFanActivity.countryCoast;
				myCoast = Integer.toString(coast);

				// 消耗总积分
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
				top_cost_integral.setText(myCoast);
			} else if (cityId % 10000 == 0) {
				// 行业不限 省
				coast = WxHuFanActivity.allIndustryCoast + WxHuFanActivity.provinceCoast;
				myCoast = Integer.toString(coast);
				top_cost_integral.setText(myCoast);
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
			} else {
				// 行业不限 市
				coast = WxHuFanActivity.allIndustryCoast + WxHuFanActivity.cityCoast;
				myCoast = Integer.toString(coast);
				top_cost_integral.setText(myCoast);
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
			}
		} else {
			if (cityId == 0) {
				// 行业 全国
				coast = WxHuFanActivity.industryCoast + WxHuFanActivity.countryCoast;
				myCoast = Integer.toString(coast);
				top_cost_integral.setText(myCoast);
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
			} else if (cityId % 10000 == 0) {
				// 行业 省
				coast = WxHuFanActivity.industryCoast + WxHuFanActivity.provinceCoast;
				myCoast = Integer.toString(coast);
				top_cost_integral.setText(myCoast);
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
			} else {
				// 行业 市
				coast = WxHuFanActivity.industryCoast + WxHuFanActivity.cityCoast;
				myCoast = Integer.toString(coast);
				top_cost_integral.setText(myCoast);
				Log.i(TAG, "----22-2-2-2--" + "消耗积分：" + myCoast);
			}
		}
	}

	/**
	 * 排名筛选条件保存
	 * @param key
	 * @param value
	 */
	public void setFansRankCondition(String key, String value) {

		// Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so each of the four calls
		// from the dialog is its own write.
		SharedPreferences sp = getActivity().getSharedPreferences(
				"FansRankCondition", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();

	}

	/**
	 * 置顶网络请求
	 * 
	 * @param cityId
	 * @param industryId
	 */
	private void setTop(String cityId, String industryId) {
		String url = "http://api.example/api/v2.1/TopMost?";
		ApiClientUtil api = new ApiClientUtil();
		AjaxParams params = new AjaxParams();
		// The user id comes from stored user info under "Id". cityId and industryId are the values
		// the dialog branch chose, possibly "0".
		String UserId = ConnectUtils.getUserInfo(getActivity(), "Id");// 用户id
		params.put("UserId", UserId);
		params.put("CityId", cityId);
		params.put("IndustryId", industryId);
		Log.i(TAG, "请求访问URL：" + url + "---请求访问数据：" + params);
		api.Post(getActivity(), url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A failed request only shows a toast; no selection or saved condition is rolled
				// back.
				super.onFailure(t, errorNo, strMsg);
				Log.i(TAG, "---访问失败----");
				LogUtils.showCenterToast(getActivity(), "请检查您的网络设置");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "-----网络数据请求结果t：" + t.toString());
				JSONObject jsonObject;
				try {
					// A body that is not valid JSON, or that lacks Code, or lacks Message on a
					// non-zero code, ends in the JSONException handler below.
					jsonObject = new JSONObject(t.toString());

					// Server code "0" means success. Any other code shows the server's Message.
					if (jsonObject != null && jsonObject.length() > 0) {
						String code = jsonObject.getString("Code");
						if (code.equals("0")) {
							LogUtils.showCenterToast(getActivity(), "置顶成功！");
							// On success the ranking screen is updated with the preview labels'
							// texts, not with the ids that were sent.
							FansRankFragment.changeTitleAndData(getActivity(),
									top_industry.getText().toString(),
									top_area.getText().toString());
						} else {
							LogUtils.showCenterToast(getActivity(),
									jsonObject.getString("Message"));
							Log.i(TAG, "-----置顶失败码：" + code);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtils.showCenterToast(getActivity(), "置顶失败，请稍后重试");
				}
			}

		});

	}

	@Override
	public void onResume() {

		// Both popups are built here if absent so that controlArea and controlIndustry, which
		// touch popup views, never run before those views exist. The rows are then refreshed from
		// stored user info on every resume.
		if(null!=areaPopup){
			controlArea();
		}else{
			initAreaPopupWindow();
			controlArea();
		}
		if(null!=industryPopup){
			controlIndustry();
		}else{
			initIndustryPopupWindow();
			controlIndustry();
		}
		// Recomputes the cost for the current selection, since the WxHuFanActivity cost fields are
		// read fresh on each call.
		changeTopIntegral();
		super.onResume();
	}

	
	/**
	 * All three rows are first made visible, then hidden case by case. If City and Province are
	 * both empty or both "null", all three are hidden; equal values show only the province row.
	 * Otherwise each empty or "null" value hides its own row and the divider. For example, City
	 * "A" with Province "A" leaves one row reading "A".
	 */
	public void controlArea() {
		String city = ConnectUtils.getUserInfo(getActivity(), "City");
		String province = ConnectUtils.getUserInfo(getActivity(), "Province");
		Log.i(TAG, "--置顶区域：city" + city + "-:-" + "province" + province);
		top_area_viewline.setVisibility(View.VISIBLE);
		top_area_city.setVisibility(View.VISIBLE);
		top_area_province.setVisibility(View.VISIBLE);
		if (city.equals("") && province.equals("") || city.equals("null") && province.equals("null") || city.length()<1 && province.length()<0) {
			// 如果获取不到省市，隐藏
			top_area_viewline.setVisibility(View.GONE);
			top_area_city.setVisibility(View.GONE);
			top_area_province.setVisibility(View.GONE);
		} else if (city.equals(province)) {
			// 如果省市一样，只显示省
			top_area_viewline.setVisibility(View.GONE);
			top_area_city.setVisibility(View.GONE);
			top_area_province.setText(province);
		} else {
			// 正常
			if (city.equals("") || city == null || city.equals("null") || city.length()<1) {
				top_area_viewline.setVisibility(View.GONE);
				top_area_city.setVisibility(View.GONE);
			} else {
				top_area_city.setText(city);
			}
			if (province.equals("") || province.equals("null") || province == null || province.length()<1) {
				top_area_viewline.setVisibility(View.GONE);
				top_area_province.setVisibility(View.GONE);
			} else {
				top_area_province.setText(province);
			}
		}
	}

	/**
	 * Shows the personal-industry row and its divider with the stored Industry text, or hides both
	 * when it is empty or "null".
	 */
	public void controlIndustry() {
		String industry = ConnectUtils.getUserInfo(getActivity(), "Industry");
		if (industry.equals("") || industry.equals("null") || industry == null) {
			top_industry_line.setVisibility(View.GONE);
			top_industry_other.setVisibility(View.GONE);
		} else {
			top_industry_line.setVisibility(View.VISIBLE);
			top_industry_other.setVisibility(View.VISIBLE);
			top_industry_other.setText(industry);
		}

	}

	/**
	 * 置顶粉丝-积分校验
	 * 
	 * @return
	 */
	public boolean pointsCheck(String coast) {
		boolean flag = false;
		String countPoint = ConnectUtils.getUserInfo(getActivity(),
				"AddFans");
		// Both AddFans and the cost text must parse as ints, or parseInt throws
		// NumberFormatException. The method returns true when the balance is greater than or equal
		// to the cost.
		int points = Integer.parseInt(countPoint);
		int coasts = Integer.parseInt(coast);
		if (points > coasts || points == coasts) {
			flag = true;
		}
		return flag;
	}

	@Override
	public void onDestroy() {
		// Clears the stored click flags so a later instance starts with them unset.
		ConnectUtils.clearButtonCash(getActivity());
		super.onDestroy();
	}
}
