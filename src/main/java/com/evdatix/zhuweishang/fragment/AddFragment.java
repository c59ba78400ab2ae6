/*
 * Shows a paged list of candidate fans fetched from the server, lets the user narrow it by
 * industry, area and sex through three drop-down popups, select rows, and submit the selected ids
 * in one request that uses up quota. The chosen filters are written to the "FensLoadCondition"
 * preferences file, so pull-down refresh, pull-up paging and each new filter choice rebuild the
 * request from the stored values plus the shared page counter. Row selection lives in the
 * adapter's selectedMap, keyed by list position; changeSelectMap, isAllChoice and changeFansNumber
 * keep that map, the select-all box and the selected counter in step after every reload.
 * Submission and local cleanup run on worker threads and report back through mHandler by message
 * code, so all view updates happen in handleMessage. The remaining quota is kept as the "AddFans"
 * string in the "User" preferences: getUseableFens and a successful submission write it, and
 * getAddFansNumber reads it before a submission is allowed.
 */
package com.evdatix.zhuweishang.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.WxHuFanActivity;
import com.evdatix.zhuweishang.adapter.FansAdapter;
import com.evdatix.zhuweishang.adapter.Industry2Adapter;
import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.adapter.SubAdapter;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyListView;
import com.evdatix.zhuweishang.myview.MyProgressDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.IndustryArray;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动加粉的界面
 */
@SuppressLint("NewApi")
public class AddFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Grid adapter for the industry popup, built in initIndustryPopup; the item-click handler
	 * reads its list for ids and names and its ttList to repaint the cells.
	 */
	private Industry2Adapter inAdapter;
	/**
	 * The popup size and screen size fields are assigned when the area or sex popup is built;
	 * initIndustryPopup declares locals of the same names, so it leaves these fields unchanged.
	 */
	private int mPopupWindth;
	private int mPopupHeight;
	private int mScreenWidth;
	private int mScreenHeight;
	private GridView industry_customer_gridView;
	private LinearLayout industry_customer_dimiss_bt;
	// 其他按钮
	private LinearLayout industry_button, area_button, sex_button;
	private TextView industry_text, area_text, sex_text;
	private ImageView industry_pic, area_pic, sex_pic;
	// 一键加粉
	private LinearLayout immediately_addFens, delete_Fens;
	private CheckBox all_checked;
	private PullToRefreshListView fens_list_view;
	/**
	 * Static so that the static helpers changeDeleteNumber and loadDeleteNumber can set the text;
	 * both depend on onCreateView having assigned these views first.
	 */
	public static TextView fens_number, delete_fens_number;
	// 行业popupwindow
	PopupWindow industryWindow;
	// 地区popupwindow
	PopupWindow areaPopupWindow;
	// 性别popupwindow
	PopupWindow sexPopupWindow;
	private TextView sex_all, sex_man, sex_woman;
	private LinearLayout sex_dimiss_bt, area_dimiss_bt;
	// 地区popupWindow相关
	private MyAdapter myAdapter;
	private MyListView listView, subListView;
	private SubAdapter subAdapter;
	private List<City> cities;
	// 服务
	private SharedPreferences preferences;
	// 粉丝适配器相关
	private FansAdapter fansAdapter;
	// 弹窗，进度条
	private MyDialog myDialog;
	/**
	 * Message codes for mHandler: 0 means the local cleanup finished, 1 means a failure with the
	 * text to show in obj, 2 means a successful submission with the server message in obj.
	 */
	public int DIMISS_DIALOG = 0, DIMISS_DIALOG_UNCOMMON = 1,
			DiMISS_DIALOG_ADDFENS = 2;
	private MyProgressDialog progressDialog = null;
	/**
	 * Quota count parsed from the server, either from the Points reply or from AddFans in the
	 * submission reply.
	 */
	private static int add_fensNum; // 加粉名额
	/**
	 * Number of rows selected when a submission starts; passed to ConnectUtils.changeFensNumState
	 * after the server accepts it.
	 */
	private int had_fensNum; // 已加粉名额
	/**
	 * Backing list shared with FansAdapter, which is constructed with this same instance, so the
	 * clear and addAll calls in getAfinalData show up once notifyDataSetChanged runs.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>(); // 适配器数据资源

	/**
	 * Name of the area data source handed to getProvinceData.getJsonObject; it is loaded again on
	 * every province click and on the "all" city entries.
	 */
	private String area_url = "area2.json";
	/**
	 * One-based page number: pull-down refresh and every filter change set it back to 1, while
	 * pull-up increments it before requesting.
	 */
	private int page = 1;

	/**
	 * Worker threads post results here rather than touching views themselves; the handler is
	 * created with the fragment on the main thread, so handleMessage runs there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {// 当消息一发出它处理(处理耗时操作,添加页面改变)
			super.handleMessage(msg);
			// Cleanup finished: close the confirm dialog, reset the recorded count and show zero
			// in the counter.
			if (msg.what == DIMISS_DIALOG) {
				dismissDialog(myDialog);
				// 添加状态栏上显示的数次
				ConnectUtils.clearFensNumState(getActivity());
				// 清空删除库的记录数
				delete_fens_number.setText("0");
				// 停止进度条
				stopProgressDialog();
			} else if (msg.what == DIMISS_DIALOG_UNCOMMON) {
				// Any failure, whether a server code other than 0, a network error or a parse
				// error, ends up here with its text in obj.
				dismissDialog(myDialog);
				// 显示失败原因
				LogUtils.showCenterToast(getActivity(), (String) msg.obj);
				// 停止进度条
				stopProgressDialog();
			} else if (msg.what == DiMISS_DIALOG_ADDFENS) {
				// The selection is cleared right away, but the reload of page 1 is asynchronous,
				// so the new rows arrive after these steps and begin unselected.
				String mess = (String) msg.obj;
				// 显示后台返回的消息
				LogUtils.showCenterToast(getActivity(), mess);
				// 加粉成功后，重新加载加粉列表
				getAfinalData(getFensLoadCondition("sex"),
						getFensLoadCondition("industryId"),
						getFensLoadCondition("cityId"), page = 1, true);
				// 将已选择数据清空
				changeSelectMap();
				// 改变全选按钮的状态
				isAllChoice();
				// 加载个人信息及粉丝数量
				getUseableFens(getActivity());
				// 停止进度条
				stopProgressDialog();
				// 添加按钮上的删除粉丝数量
				loadDeleteNumber(getActivity());
				// 改变已选粉丝数量
				changeFansNumber();
				// 关闭弹窗
				dismissDialog(myDialog);
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root parameters are not resolved against the
		// container.
		View v = inflater.inflate(R.layout.fragment_task_addfens, null);
		getFragmentManager();
		// 顶端按钮相关
		industry_button = (LinearLayout) v.findViewById(R.id.industry_button);
		area_button = (LinearLayout) v.findViewById(R.id.area_button);
		sex_button = (LinearLayout) v.findViewById(R.id.sex_button);
		industry_text = (TextView) v.findViewById(R.id.industry_text);
		area_text = (TextView) v.findViewById(R.id.area_text);
		sex_text = (TextView) v.findViewById(R.id.sex_text);
		industry_pic = (ImageView) v.findViewById(R.id.industry_pic);
		area_pic = (ImageView) v.findViewById(R.id.area_pic);
		sex_pic = (ImageView) v.findViewById(R.id.sex_pic);
		// 全选按钮
		all_checked = (CheckBox) v.findViewById(R.id.all_checked);
		all_checked.setOnClickListener(this);
		// 已选粉丝数
		fens_number = (TextView) v.findViewById(R.id.fens_number);
		// 已经删除的粉丝数
		delete_fens_number = (TextView) v
				.findViewById(R.id.delete_fens_number);

		immediately_addFens = (LinearLayout) v
				.findViewById(R.id.immediately_addFens);
		delete_Fens = (LinearLayout) v.findViewById(R.id.delete_Fens);
		fens_list_view = (PullToRefreshListView) v
				.findViewById(R.id.fens_list_view);
		// 适配器相关
		// 待加粉列表
		fansAdapter = new FansAdapter(getActivity(), list);
		fens_list_view.setAdapter(fansAdapter);
		// BOTH turns on pull-down, which reloads page 1, and pull-up, which appends the next page.
		fens_list_view.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置刷新事件监听
		fens_list_view
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads page 1 with the stored filters and clears every selection flag.
						Log.e("AddFans", "onPullDownToRefresh");
						// The check below runs right after changeSelectMap has set every existing
						// key to false, so it unchecks the box whenever the map has any entry and
						// checks it only when the map is empty.
						getAfinalData(getFensLoadCondition("sex"),
								getFensLoadCondition("industryId"),
								getFensLoadCondition("cityId"), page = 1, true);
						// 改变选中状态
						changeSelectMap();
						// 根据是否有false 来决定是否改变全选按钮
						if (fansAdapter.selectedMap.containsValue(false)) {
							// 有未选中，全选按钮就为false
							all_checked.setChecked(false);
							// 同时更改已选粉丝数量
							changeFansNumber();
						} else {
							// 全选
							all_checked.setChecked(true);
							// 同时更改已选粉丝数量
							changeFansNumber();
						}
						fansAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e("AddFans", "onPullUpToRefresh");
						// The page is incremented before the request; since the request is
						// asynchronous, the lines below run before the new rows arrive.
						page++;
						getAfinalData(getFensLoadCondition("sex"),
								getFensLoadCondition("industryId"),
								getFensLoadCondition("cityId"), page, false);
						// Newly appended rows start unselected, so a checked select-all box would
						// no longer match and is cleared.
						if (all_checked.isChecked()) {
							all_checked.setChecked(false);
							fansAdapter.notifyDataSetChanged();
							fens_list_view.onRefreshComplete();
						} else {
							fansAdapter.notifyDataSetChanged();
							fens_list_view.onRefreshComplete();
						}
						fansAdapter.notifyDataSetChanged();
						changeFansNumber();
					}
				});
		// 设置条目的监听
		fens_list_view.setOnItemClickListener(this);

		// 监听
		industry_button.setOnClickListener(this);
		area_button.setOnClickListener(this);
		sex_button.setOnClickListener(this);
		delete_Fens.setOnClickListener(this);
		immediately_addFens.setOnClickListener(this);

		// 第一次获取全部数据
		getAfinalData(0, 0, 0, page, true);
		// 加载个人信息及粉丝数量
		getUseableFens(getActivity());
		// 加载删除的粉丝数
		loadDeleteNumber(getActivity());
		return v;
	}

	/**
	 * Handles the fragment's own buttons and the close and sex items inside the popups, because
	 * each popup registers this fragment as its click listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 行业
		case R.id.industry_button:
			titleSelectEffect(0);
			// Whether the window already exists or not, it ends up shown below the button; an
			// existing one is dismissed first, then shown again.
			if (industryWindow != null) {
				industryWindow.dismiss();
			} else {
				initIndustryPopup();
			}
			industryWindow.showAsDropDown(v);
			break;
		// 地区
		case R.id.area_button:
			titleSelectEffect(1);
			// Builds the area popup on first use or dismisses an existing one; in both cases it is
			// then shown below the button.
			getPopupWindowInstance(1);
			areaPopupWindow.showAsDropDown(v);
			break;
		// 性别
		case R.id.sex_button:
			titleSelectEffect(2);
			getPopupWindowInstance(2);
			sexPopupWindow.showAsDropDown(v);
			break;
		// 全选
		case R.id.all_checked:
			// The box has already toggled by the time this runs, so its new state decides whether
			// rows 0 to getCount()-1 are all marked selected or all cleared.
			if (all_checked.isChecked()) {
				for (int i = 0; i < fansAdapter.getCount(); i++) {
					fansAdapter.selectedMap.put(i, true);
					Log.i("Fans",
							"---粉丝选中信息记录--"
									+ fansAdapter.list.get(i).toString());
				}
			} else {
				for (int i = 0; i < fansAdapter.getCount(); i++) {
					fansAdapter.selectedMap.put(i, false);
				}
			}

			fansAdapter.notifyDataSetChanged();
			changeFansNumber();
			break;
		// 加粉
		case R.id.immediately_addFens:
			// The quota comes from preferences and defaults to "0". For example, a quota of 5 with
			// 3 rows selected opens the confirm dialog, while a quota of 2 with 3 selected shows
			// the not-enough-quota toast.
			int user_number = Integer.parseInt(getAddFansNumber());
			// getFansData2 itself shows a toast when the map has entries but none is selected; a
			// count of 0 then matches none of the branches below.
			int size_will_add = getFansData2().size();
			Log.i("Fens", "----22---可用加粉名额：" + user_number + "-------选中的加粉名额："
					+ size_will_add);
			
			if (user_number == 0) {
				LogUtils.showCenterToast(getActivity(),
						"加粉名额已告罄，请获取加粉名额后再操作");
			} else if (user_number < size_will_add) {
				LogUtils.showCenterToast(getActivity(),
						"可用加粉名额不足，请重新选择或获取更多加粉名额后再操作");
			} else if (size_will_add > 0) {
				// 弹窗，确认是否加粉
				myDialog = new MyDialog(getActivity(), "确定要添加所选的"
						+ size_will_add + "个粉丝？", R.style.Mydialog,
						new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_button1:
									// 启动进程
									startProgressDialog();
									// addFens makes a blocking HTTP call, so it runs on this
									// thread and every outcome is passed back to the main thread
									// through mHandler.
									Thread thread = new Thread(
											new Runnable() {
												public void run() {
													// 创建线程，开启子线程
													Message msg = new Message();
													Log.i("Fens",
															"开始一键加粉："
																	+ "加粉数据-"
																	+ AddFragment.this
																			.getFansData2());
													Log.i("Fens",
															"添加粉丝的id"
																	+ AddFragment.this
																			.getFensCanAdd2());
													had_fensNum = getFansData2()
															.size();
													try {
														JSONObject jsonObject = addFens(
																getActivity(),
																getFensCanAdd2());
														// Code "0" means the server accepted the list: the
														// selected rows are stored through the host
														// activity, the count is recorded, and the quota is
														// updated from Data.AddFans when that object is
														// present.
														if (jsonObject
																.getString(
																		"Code")
																.equals("0")) {

															// 已经加入的粉丝插在数据库中
															((WxHuFanActivity) getActivity())
																	.insertMuch(getFansData2());
															// 要添加的粉丝数添加进SharePreference
															ConnectUtils
																	.changeFensNumState(
																			getActivity(),
																			had_fensNum);
															// With org.json, getJSONObject throws JSONException
															// when Data is missing, and the catch below reports
															// it as a load failure.
															JSONObject data = jsonObject
																	.getJSONObject("Data");
															if (data != null
																	&& data.length() > 0) {
																add_fensNum = Integer
																		.parseInt(data
																				.getString("AddFans"));
																updateAddFans(
																		getActivity(),
																		data.getString("AddFans"));
															}
															Log.i("Fens",
																	"加粉成功"
																			+ jsonObject);
															msg.what = DiMISS_DIALOG_ADDFENS;
															msg.obj = jsonObject
																	.getString("Message");
															mHandler.sendMessage(msg);
														} else {
															Log.i("Fens",
																	"加粉失败"
																			+ jsonObject);
															msg.what = DIMISS_DIALOG_UNCOMMON;
															msg.obj = jsonObject
																	.getString("Message");
															mHandler.sendMessage(msg);
														}
													} catch (IOException e) {
														e.printStackTrace();
														// Any IOException from the request is reported with
														// a message about network settings.
														msg.what = DIMISS_DIALOG_UNCOMMON;
														msg.obj = "请检查您的网络设置";
														mHandler.sendMessage(msg);
													} catch (JSONException e) {
														e.printStackTrace();
														msg.what = DIMISS_DIALOG_UNCOMMON;
														msg.obj = "数据请求加载失败";
														mHandler.sendMessage(msg);
													}
												};
											});
									// 启动线程
									thread.start();
									break;
								case R.id.dialog_button2:
									// 取消
									dismissDialog(myDialog);
									break;
								}
							}
						});
				myDialog.show();
			}

			break;
		// After confirmation, the host activity deletes the rows matching two name patterns on a
		// worker thread, and DIMISS_DIALOG then resets the shown count to zero.
		case R.id.delete_Fens:
			myDialog = new MyDialog(getActivity(), getResources().getString(
					R.string.make_sure_cleanup), R.style.Mydialog,
					new MyDialog.MyDialogListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_button1:
								// 启动进程
								startProgressDialog();
								Thread thread = new Thread(new Runnable() {
									public void run() {
										// 创建线程，开启子线程
										((WxHuFanActivity) getActivity())
												.deleteAllFans("%逐微商%");
										((WxHuFanActivity) getActivity())
												.deleteAllFans("%爆粉%");
										Message msg = new Message();
										msg.what = DIMISS_DIALOG;
										mHandler.sendMessage(msg);
									};
								});
								// 启动线程
								thread.start();
								break;
							case R.id.dialog_button2:
								// 取消
								dismissDialog(myDialog);
								break;
							}
						}
					});
			myDialog.show();
			break;
		// 全部
		case R.id.all_sex:
			sexPopupWindow.dismiss();
			sex_text.setText(getTextString(sex_all));
			titleSelectEffect(2);
			SexSelectedEffect(0);
			setFensLoadCondition("sex", 0);
			getAfinalData(0, getFensLoadCondition("industryId"),
					getFensLoadCondition("cityId"), page = 1, true);
			isAllChoice();
			changeSelectMap();
			changeFansNumber();
			break;
		// 男
		case R.id.man_sex:
			sexPopupWindow.dismiss();
			sex_text.setText(getTextString(sex_man));
			titleSelectEffect(2);
			SexSelectedEffect(1);
			setFensLoadCondition("sex", 1);
			getAfinalData(1, getFensLoadCondition("industryId"),
					getFensLoadCondition("cityId"), page = 1, true);
			isAllChoice();
			changeSelectMap();
			changeFansNumber();
			break;
		// 女
		case R.id.woman_sex:
			sexPopupWindow.dismiss();
			sex_text.setText(getTextString(sex_woman));
			titleSelectEffect(2);
			SexSelectedEffect(2);
			setFensLoadCondition("sex", 2);
			getAfinalData(2, getFensLoadCondition("industryId"),
					getFensLoadCondition("cityId"), page = 1, true);
			isAllChoice();
			changeSelectMap();
			changeFansNumber();
			break;
		// 性别关闭按钮
		case R.id.sex_dimiss_bt:
			sexPopupWindow.dismiss();
			break;
		// 地区关闭按钮
		case R.id.area_dimiss_bt:
			areaPopupWindow.dismiss();
			break;
		// 行业关闭按钮
		case R.id.industry_customer_dimiss_bt:
			industryWindow.dismiss();
			break;
		}

	}

	/**
	 * Marks one header tab as active (0 industry, 1 area, 2 sex) with red text and an up arrow,
	 * and resets the other two to black with a down arrow.
	 */
	public void titleSelectEffect(int type) {
		switch (type) {
		// 选择类型
		case 0:
			industry_text.setTextColor(getResources().getColor(R.color.red));
			industry_pic.setImageResource(R.drawable.up_pic);
			area_text.setTextColor(getResources().getColor(R.color.black));
			area_pic.setImageResource(R.drawable.down_pic);
			sex_text.setTextColor(getResources().getColor(R.color.black));
			sex_pic.setImageResource(R.drawable.down_pic);
			break;
		case 1:
			industry_text.setTextColor(getResources().getColor(R.color.black));
			industry_pic.setImageResource(R.drawable.down_pic);
			area_text.setTextColor(getResources().getColor(R.color.red));
			area_pic.setImageResource(R.drawable.up_pic);
			sex_text.setTextColor(getResources().getColor(R.color.black));
			sex_pic.setImageResource(R.drawable.down_pic);
			break;
		case 2:
			industry_text.setTextColor(getResources().getColor(R.color.black));
			industry_pic.setImageResource(R.drawable.down_pic);
			area_text.setTextColor(getResources().getColor(R.color.black));
			area_pic.setImageResource(R.drawable.down_pic);
			sex_text.setTextColor(getResources().getColor(R.color.red));
			sex_pic.setImageResource(R.drawable.up_pic);
			break;
		}

	}

	/**
	 * 判断popupWindow对象是否存在--
	 * 
	 */
	private void getPopupWindowInstance(int type) {
		// Type 1 is the area popup and 2 is the sex popup; any other value does nothing.
		switch (type) {
		case 1:
			if (areaPopupWindow != null) {
				areaPopupWindow.dismiss();
				return;
			} else {
				initAreaPopupWindow();
			}
			break;
		case 2:
			if (sexPopupWindow != null) {
				sexPopupWindow.dismiss();
				return;
			} else {
				initSexPopupWindow();
			}
			break;
		}

	}

	/**
	 * 行业菜单
	 */
	private void initIndustryPopup() {
		// 获取自定义布局文件的视图
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_industry_customer, null);

		// The grid lists the industries from IndustryArray, and the header label takes the name of
		// the item clicked.
		industry_customer_gridView = (GridView) popupWindow
				.findViewById(R.id.industry_customer_gridView);
		// 添加行业列表
		inAdapter = new Industry2Adapter(getActivity(),
				IndustryArray.getIndustryList());
		industry_customer_gridView.setAdapter(inAdapter);
		// Repaints the cell views held in ttList so only the clicked cell is highlighted, then
		// stores its parsed id as the industry filter and reloads page 1.
		industry_customer_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i("AddFans",
						"点击了" + inAdapter.list.get(position).getIuty_Name());
				for (int i = 0; i < inAdapter.ttList.size(); i++) {
					if (position == i) {
						inAdapter.ttList.get(i).setTextColor(
								getResources().getColor(R.color.white));
						inAdapter.ttList.get(i).setBackgroundResource(
								R.drawable.shape_popup_bt_selected);
					} else {
						inAdapter.ttList.get(i).setTextColor(
								getResources().getColor(R.color.black));
						inAdapter.ttList.get(i).setBackgroundResource(
								R.drawable.industry_bg_selected2);

					}
				}
				String industry_id = inAdapter.list.get(position).getIuty_Id();
				// The industry id comes as a string and is parsed here; a non-numeric id would
				// throw NumberFormatException.
				setFensLoadCondition("industryId", Integer.parseInt(industry_id));
				getAfinalData(getFensLoadCondition("sex"),
						Integer.parseInt(industry_id),
						getFensLoadCondition("cityId"), page = 1, true);

				industry_text.setText(inAdapter.list.get(position)
						.getIuty_Name());
				industryWindow.dismiss();
			}

		});

		// The close button is routed to onClick's industry_customer_dimiss_bt case.
		industry_customer_dimiss_bt = (LinearLayout) popupWindow
				.findViewById(R.id.industry_customer_dimiss_bt);
		// 设置监听
		industry_customer_dimiss_bt.setOnClickListener(this);
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的宽度
		// 参数3：height 指定PopupWindow的高度
		industryWindow = new PopupWindow(popupWindow,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Setting a background drawable together with focus is what lets a PopupWindow close on an
		// outside touch or the back key on older platform versions.
		industryWindow.setFocusable(true);
		industryWindow.setBackgroundDrawable(new BitmapDrawable());

		int mScreenWidth = Util.getScreenWidth(getActivity());
		int mScreenHeight = Util.getScreenHeight(getActivity());
		industryWindow.setWidth(mScreenWidth);
		industryWindow.setHeight(mScreenHeight);

	}

	/**
	 * 地址菜单
	 */
	private void initAreaPopupWindow() {
		// The popup has two lists side by side: provinces on the left, and the cities of the
		// clicked province on the right.
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_area_choice, null);
		listView = (MyListView) popupView.findViewById(R.id.popup_area_listView);
		subListView = (MyListView) popupView
				.findViewById(R.id.popup_subListView);
		area_dimiss_bt = (LinearLayout) popupView
				.findViewById(R.id.area_dimiss_bt);
		area_dimiss_bt.setOnClickListener(this);

		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的宽度
		// 参数3：height 指定PopupWindow的高度
		areaPopupWindow = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		areaPopupWindow.setFocusable(true);
		areaPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mScreenWidth = Util.getScreenWidth(getActivity());
		mScreenHeight = Util.getScreenHeight(getActivity());
		// The window was built with FILL_PARENT, so getWidth and getHeight give that constant, -1,
		// not a pixel size.
		mPopupWindth = areaPopupWindow.getWidth();
		mPopupHeight = areaPopupWindow.getHeight();
		// 省份列表
		try {
			myAdapter = new MyAdapter(getActivity(), getProvinceData
					.getProvincesList(getProvinceData.getData(getProvinceData
							.getJsonObject(
									area_url,
									getActivity()))));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		listView.setAdapter(myAdapter);
		// 市/区列表
		cities = new ArrayList<City>();
		// Highlights the clicked province, loads its cities by index, and sets a new SubAdapter
		// and city listener each time; location keeps the province index for the nested handler.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				final int location = position;
				myAdapter.setSelectedPosition(position);
				myAdapter.notifyDataSetInvalidated();
				try {
					cities = getProvinceData.getCityList(
							getProvinceData.getData(getProvinceData
									.getJsonObject(area_url, getActivity())),
							position);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				subAdapter = new SubAdapter(getActivity(), cities);
				subListView.setAdapter(subAdapter);
				// 市/区列表，点击事件
				subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// An empty or null city code becomes 0 through changeToInt, which is the
						// same value as no city filter.
						setFensLoadCondition(
								"cityId",
								changeToInt(cities.get(position).getCity_code()
										.toString()));
						// Entries named 全部, 区 or 县 put the province name on the header instead of
						// the entry's own name; if that lookup fails, the label becomes an empty
						// string.
						if (cities.get(position).getCity().equals("全部")
								|| cities.get(position).getCity().equals("区")
								|| cities.get(position).getCity().equals("县")) {
							String province_name = "";
							try {
								List<Province> provinces = getProvinceData
										.getProvincesList(getProvinceData
												.getData(getProvinceData
														.getJsonObject(
																area_url,
																getActivity())));
								province_name = provinces.get(location)
										.getProvince();
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
							area_text.setText(province_name);
						} else {
							area_text.setText(cities.get(position).getCity()
									.toString());
						}
						// Reloads page 1 with the chosen city, then resets the selection state and
						// closes the popup.
						getAfinalData(
								getFensLoadCondition("sex"),
								getFensLoadCondition("industryId"),
								changeToInt(cities.get(position).getCity_code()
										.toString()), page = 1, true);

						isAllChoice();
						changeSelectMap();
						changeFansNumber();
						closePopupArea();

					}
				});
			}
		});
	}

	/**
	 * 关闭地区弹窗
	 * 
	 */
	public void closePopupArea() {
		// Null check so it is harmless before the area popup has ever been built.
		if (areaPopupWindow != null) {
			areaPopupWindow.dismiss();
		}
	}

	/**
	 * 性别菜单
	 */
	private void initSexPopupWindow() {
		// Its three choices and close button are handled in onClick, in the all_sex, man_sex,
		// woman_sex and sex_dimiss_bt cases.
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_addfens_sex, null);
		sex_dimiss_bt = (LinearLayout) popupWindow
				.findViewById(R.id.sex_dimiss_bt);
		sex_all = (TextView) popupWindow.findViewById(R.id.all_sex);
		sex_man = (TextView) popupWindow.findViewById(R.id.man_sex);
		sex_woman = (TextView) popupWindow.findViewById(R.id.woman_sex);
		// 设置监听
		sex_dimiss_bt.setOnClickListener(this);
		sex_all.setOnClickListener(this);
		sex_man.setOnClickListener(this);
		sex_woman.setOnClickListener(this);
		// 创建一个PopupWindow
		// 参数1：contentView 指定PopupWindow的内容
		// 参数2：width 指定PopupWindow的宽度
		// 参数3：height 指定PopupWindow的高度
		sexPopupWindow = new PopupWindow(popupWindow, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		sexPopupWindow.setFocusable(true);
		sexPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mScreenWidth = Util.getScreenWidth(getActivity());
		mScreenHeight = Util.getScreenHeight(getActivity());
		mPopupWindth = sexPopupWindow.getWidth();
		mPopupHeight = sexPopupWindow.getHeight();

	}

	// 得到text的文字
	public static String getTextString(TextView textView) {
		String titleString = textView.getText().toString();
		return titleString;
	}

	/**
	 * 性别选中的效果，对按钮进行操作
	 */
	private void SexSelectedEffect(int i) {
		// Code 0 highlights "all", 1 "male", 2 "female"; the selected item gets white text on the
		// first selector, and the others get black text on the second.
		switch (i) {
		case 0:
			// 全部按钮
			sex_all.setTextColor(getResources().getColor(R.color.white));
			sex_all.setBackgroundResource(R.drawable.industry_click_selector);
			sex_man.setTextColor(getResources().getColor(R.color.black));
			sex_man.setBackgroundResource(R.drawable.industry_click_selector2);
			sex_woman.setTextColor(getResources().getColor(R.color.black));
			sex_woman.setBackgroundResource(R.drawable.industry_click_selector2);
			break;
		case 1:
			// 男性按钮
			sex_all.setTextColor(getResources().getColor(R.color.black));
			sex_all.setBackgroundResource(R.drawable.industry_click_selector2);
			sex_man.setTextColor(getResources().getColor(R.color.white));
			sex_man.setBackgroundResource(R.drawable.industry_click_selector);
			sex_woman.setTextColor(getResources().getColor(R.color.black));
			sex_woman.setBackgroundResource(R.drawable.industry_click_selector2);
			break;
		case 2:
			// 女性按钮
			sex_all.setTextColor(getResources().getColor(R.color.black));
			sex_all.setBackgroundResource(R.drawable.industry_click_selector2);
			sex_man.setTextColor(getResources().getColor(R.color.black));
			sex_man.setBackgroundResource(R.drawable.industry_click_selector2);
			sex_woman.setTextColor(getResources().getColor(R.color.white));
			sex_woman.setBackgroundResource(R.drawable.industry_click_selector);
			break;
		}
	}

	/**
	 * 数据请求并解析
	 * 
	 * @param sex
	 * @param industryId
	 * @param cityId
	 */
	public void getAfinalData(final int sex, final int industryId,
			final int cityId, final int page, final boolean isFresh) {
		// 把获取到的临时数据，添加到list的集合里
		final List<Map<String, String>> listTemp = new ArrayList<Map<String, String>>();

		// The user id comes from the "User" preferences and defaults to an empty string, so the
		// query then carries an empty userId.
		preferences = getActivity().getSharedPreferences("User", getActivity().MODE_PRIVATE);
		// 用户Id
		String id = preferences.getString("Id", "");
		// 接口URL
		String url = "http://zws.example/api/v2.1/Fans?userId=" + id
				+ "&sex=" + sex + "&industryId=" + industryId + "&cityId="
				+ cityId + "&page=" + page + "&asc=false";
		// Example: sex 1, industry 0, city 0, page 2 builds a query ending in
		// sex=1&industryId=0&cityId=0&page=2&asc=false.
		Log.i("AddFans", "---请求的url---" + url);
		ApiClientUtil api = new ApiClientUtil();
		api.Get(getActivity(), url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure only the refresh indicator is stopped; the list and page counter keep
				// their current values.
				Log.i("AddFans", "---1111请求失败---");
				fens_list_view.onRefreshComplete();
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("AddFans", "-----2--请求成功2---" + "返回的信息："
						+ t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// 获取信息
					String message = jsonObject.getString("Message");
					if (jsonObject != null && jsonObject.length() > 0) {
						String code = jsonObject.getString("Code");
						if (code != null && !code.equals("")) {
							// code等于零说明请求成功
							if (code.equals("0")) {
								// 粉丝数据解析
								JSONObject data = jsonObject
										.getJSONObject("Data");
								if (data != null && data.length() > 0) {
									JSONArray fens = data
											.getJSONArray("FansList");
									// Each item needs HeadImageUrl, Id, NickName, Sex, Phone and
									// nested Industry.Name and City.Name; if any is missing,
									// parsing throws and the catch drops the whole page.
									if (fens != null && fens.length() > 0) {
										// 解析数据，获取信息
										for (int i = 0; i < fens.length(); i++) {
											Map<String, String> map = new HashMap<String, String>();
											JSONObject object = fens
													.getJSONObject(i);
											String HeadImageUrl = object
													.getString("HeadImageUrl");
											String Id = object.getString("Id");
											String NickName = object
													.getString("NickName");
											String Sex = object
													.getString("Sex");
											String Phone = object
													.getString("Phone");
											// 添加内部的行业以及地区信息
											String industry = object
													.getJSONObject("Industry")
													.getString("Name");
											String city = object.getJSONObject(
													"City").getString("Name");
											Log.i("fens",
													"获取内部信息："
															+ "HeadImageUrl"
															+ HeadImageUrl
															+ ":" + "--Id:"
															+ Id + "--NickName:"
															+ NickName
															+ "--Sex:" + Sex
															+ "--Phone:" + Phone);
											if (HeadImageUrl != null
													&& !(HeadImageUrl == null
															|| HeadImageUrl
																	.equals("") || HeadImageUrl
																.equals("null"))) {
												map.put("HeadImageUrl",
														HeadImageUrl);
											} else {
												if (Sex.equals("1")) {
													map.put("HeadImageUrl",
															"drawable://"
																	+ R.drawable.man);
												} else if (Sex.equals("2")) {
													map.put("HeadImageUrl",
															"drawable://"
																	+ R.drawable.woman);
												} else {
													map.put("HeadImageUrl",
															"drawable://"
																	+ R.drawable.man);
												}
											}
											map.put("Id", Id);
											map.put("NickName", NickName);
											map.put("Sex", Sex + "");
											map.put("Phone", Phone);
											map.put("Industry", industry);
											map.put("City", city);
											listTemp.add(map);

										}
										// A refresh clears the list before the addAll below, so
										// the page replaces the rows; a pull-up skips the clear
										// and appends. For example, 20 rows on page 1 and then 20
										// on page 2 give 40 rows.
										if (isFresh) {
											if (listTemp == null
													|| (listTemp != null && listTemp
															.size() <= 0)) {
												if (list != null) {
													LogUtils.showCenterToast(
															getActivity(),
															"数据已加载完毕");
													fens_list_view
															.onRefreshComplete();
												}
											} else {
												list.clear();
												fansAdapter
														.notifyDataSetChanged();
												fens_list_view
														.onRefreshComplete();
											}
										}
										// 将temp添加到list中去
										if (listTemp == null
												|| (listTemp != null && listTemp
														.size() <= 0)) {
											// 没有数据添加
											if (isFresh && list != null) {
												LogUtils.showCenterToast(
														getActivity(),
														"数据已加载完毕");
											}
										} else {
											list.addAll(listTemp);
											fansAdapter.notifyDataSetChanged();
											fens_list_view.onRefreshComplete();
										}
									} else {
										// An empty FansList clears the list only on a refresh; on
										// a pull-up the existing rows stay and the page counter
										// keeps its increment.
										LogUtils.showCenterToast(
												getActivity(), "暂无数据，请稍后再试！");
										if (isFresh) {
											list.clear();
										}
										fansAdapter.notifyDataSetChanged();
										fens_list_view.onRefreshComplete();

									}
								} else {
									LogUtils.showCenterToast(getActivity(),
											"暂无数据，请稍后再试！");
								}

							} else {
								// 返回异常码
								LogUtils.showCenterToast(
										getActivity(),
										message + "，异常码:" + code);

							}
						} else {
							// 返回异常码
							LogUtils.showCenterToast(getActivity(), message
									+ "，异常码:" + code);
						}
					} else {
						LogUtils.showCenterToast(getActivity(), "暂无数据，请稍后再试！");
						fens_list_view.onRefreshComplete();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Maps a grid position to the industry id held in IndustryArray; a position outside that array
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String getIndustryId(int postion) {
		return IndustryArray.industry_id[postion];
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The row's ViewHolder sits in the view tag; toggling its checkbox and storing the new
		// state under the position keeps the map in step with what is drawn.
		FansAdapter.ViewHolder holder = (FansAdapter.ViewHolder) view.getTag();
		holder.fens_checked_bg.toggle();
		// The select-all box is checked only when every row has an entry and none is false; for
		// example, 10 rows with only 9 entries leaves it unchecked.
		fansAdapter.selectedMap.put(position, holder.fens_checked_bg.isChecked());
		// 当点击针对每个选项的时候，如果全部都为true时，更改全选按钮，不全为true的时候，不变
		if (fansAdapter.selectedMap.size() == fansAdapter.getCount()) {
			// 从selectedMap中动态获取，如果有false，取消全选按钮，如果全部都为true，选中全选按钮
			if (fansAdapter.selectedMap.containsValue(false)) {
				// 存在未选中的，取消全选按钮
				all_checked.setChecked(false);
			} else {
				// 全部选中
				all_checked.setChecked(true);
			}
		} else {
			all_checked.setChecked(false);
		}
		// 实时设置选中的粉丝的数量
		changeFansNumber();
		Log.i("Fens", "点击了position" + position + " id " + id + "粉丝id："
				+ fansAdapter.list.get(position).get("Id") + "地区："
				+ fansAdapter.list.get(position).get("City"));
	}

	/**
	 * 更新可用名额
	 * 
	 * @param number
	 */
	public static void updateAddFans(Context context, String number) {
		// Stores the quota as a string in the "User" file; commit writes it synchronously before
		// returning.
		SharedPreferences preferences = context.getSharedPreferences("User",
				Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putString("AddFans", number);
		editor.commit();
	}

	/**
	 * Does nothing unless ConnectUtils.isLogin reports a logged-in user; otherwise it fetches the
	 * points for the stored id and saves them as the new quota.
	 */
	public void getUseableFens(final Context context) {
		if (ConnectUtils.isLogin(context)) {
			String id = context.getSharedPreferences("User",
					Activity.MODE_PRIVATE).getString("Id", "");
			if (id != null && !id.equals("")) {
				// 加载个人信息
				String url = "http://zws.example/api/v2.1/Account/Points?userId="
						+ id;
				ApiClientUtil api = new ApiClientUtil();
				api.Get(getActivity(), url, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {
						Log.i("Fens", "加载粉丝可用名额：" + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							if (jsonObject != null && jsonObject.length() > 0) {
								String code = jsonObject.getString("Code");
								if (code.equals("0")) {
									JSONObject data = jsonObject
											.getJSONObject("Data");
									if (data != null && data.length() > 0) {
										String points = data
												.getString("Points");
										// Only a non-empty Points value is parsed and stored; a
										// non-numeric one would throw NumberFormatException, which
										// the JSONException catch does not handle.
										if (!points.equals("") && points != null
												&& !points.equals(null)) {
											add_fensNum = Integer
													.parseInt(points);
											// 更新SharedPreferences里的addFens
											updateAddFans(context, points);
										}
									}
								} else {
									LogUtils.showCenterToast(
											context,
											"数据加载失败，请稍后重试");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				LogUtils.showCenterToast(
						context,
						"数据加载失败，请重新登录后加载");
			}
		}

	}

	/**
	 * 将cityId转换为int类型
	 * 
	 * @param cityId
	 * @return
	 */
	public static int changeToInt(String cityId) {
		int city_id = 0;
		if (cityId != null && !cityId.equals("")) {
			city_id = Integer.parseInt(cityId);
		}
		return city_id;
	}

	/**
	 * 把加载的东西存储到SharePreference,以便上拉加载使用
	 * 
	 * @param tag
	 * @param value
	 */
	public void setFensLoadCondition(String tag, int value) {
		preferences = getActivity().getSharedPreferences("FensLoadCondition",
				Activity.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putInt(tag, value);
		editor.commit();

	}

	/**
	 * 获取上拉加载的条件
	 */
	public int getFensLoadCondition(String tag) {
		// A missing key or a negative stored value both come back as 0.
		int num = 0;
		preferences = getActivity().getSharedPreferences("FensLoadCondition",
				Activity.MODE_PRIVATE);
		num = preferences.getInt(tag, 0);
		if (num <= 0) {
			num = 0;
		}
		return num;
	}

	/**
	 * 粉丝提交http请求方法
	 * 
	 * @throws JSONException
	 * @throws IOException
	 */
	public JSONObject addFens(Context context, String fans) throws IOException,
			JSONException {
		SharedPreferences preference = context.getSharedPreferences("User",
				Activity.MODE_PRIVATE);
		String id = preference.getString("Id", "");
		String url = "http://zws.example/api/v2.1/Fans";
		String responce;
		JSONObject jsonObject;
		String json = "{\"UserId\":\"" + id + "\",\"FansList\":\"" + fans
				+ "\"}";
		Log.i("Register", "注册json" + json);

		responce = ConnectUtils
				.getResponceString(getActivity(), url, "POST", json);
		Log.i("Register", responce);
		jsonObject = new JSONObject(responce);
		return jsonObject;
	}

	/**
	 * Reloads the quota and the cleared count and redraws the selected counter each time the
	 * fragment comes back to the front.
	 */
	public void onResume() {
		super.onResume();
		// 加载个人信息及粉丝数量
		getUseableFens(getActivity());
		// 加载删除的粉丝数
		loadDeleteNumber(getActivity());
		changeFansNumber();
	}

	/**
	 * 封装字符字符串方法
	 * 
	 * @return
	 */
	private String getFensCanAdd2() {
		// Joins the selected ids with commas and cuts the trailing one; for example ids 12 and 34
		// give "12,34", and no selection gives an empty string.
		String listString = "";
		StringBuffer buf = new StringBuffer();
		ArrayList<Map<String, String>> fans = getFansData2();
		if (fans.size() > 0) {
			for (int i = 0; i < fans.size(); i++) {
				String idString = fans.get(i).get("Id") + ",";
				buf.append(idString);
			}
			listString = buf.subSequence(0, buf.length() - 1).toString();
			Log.i("Fens", "转换的list是：" + listString);
			listString = buf.subSequence(0, buf.length() - 1).toString();
			return listString;
		} else {
			return listString;
		}

	}

	/**
	 * 封装要加粉的map
	 * 
	 * @return
	 */
	private ArrayList<Map<String, String>> getFansData2() {
		// Walks positions 0 to selectedMap.size()-1 and expects a key for each position and a
		// matching row in the adapter list; each selected row contributes only Id, NickName and
		// Phone.
		ArrayList<Map<String, String>> fans = new ArrayList<Map<String, String>>();
		if (fansAdapter.selectedMap.size() > 0) {
			if (fansAdapter.selectedMap.containsValue(true)) {
				// selected为true的粉丝id，id：和NickName
				for (int i = 0; i < fansAdapter.selectedMap.size(); i++) {
					if (fansAdapter.selectedMap.get(i)) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("Id", fansAdapter.list.get(i).get("Id"));
						map.put("NickName",
								fansAdapter.list.get(i).get("NickName"));
						map.put("Phone", fansAdapter.list.get(i).get("Phone"));
						fans.add(map);
					} else {
						continue;
					}
				}
				return fans;
			} else {
				// With entries present but none true, the toast tells the user to pick fans and an
				// empty list is returned.
				LogUtils.showCenterToast(
						getActivity(),
						"没有选择粉丝，请选择需要添加的粉丝");
				return fans;

			}
		} else {
			return fans;

		}

	}

	/**
	 * Null check so it can be called before any confirm dialog exists.
	 */
	public static void dismissDialog(Dialog dm) {
		if (dm != null) {
			dm.dismiss();
			Log.i("Fens", "正在调用dismissDialog方法来关闭dialog");
		}
	}

	/**
	 * 开启进度条
	 */
	private void startProgressDialog() {
		Log.i("Fens", "----启动进程----");
		// Created once and reused until stopProgressDialog clears the field, and the next start
		// then builds a new one.
		if (progressDialog == null) {
			progressDialog = MyProgressDialog
					.creatDialog(getActivity());
			progressDialog.setMessage("正在处理，请稍后....");
		}

		// 关闭确认弹窗
		dismissDialog(myDialog);
		progressDialog.show();
	}

	/**
	 * 停止进度条
	 */
	private void stopProgressDialog() {
		Log.i("Fens", "----停止进程----");
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		// 关闭确认弹窗
		dismissDialog(myDialog);

	}

	/**
	 * 获取当前账号可用加粉名额
	 */
	private String getAddFansNumber() {
		// Falls back to "0" when no quota is stored, which the add handler treats as an exhausted
		// quota.
		String number = "0";
		preferences = getActivity().getSharedPreferences("User", getActivity().MODE_PRIVATE);
		String addFans = preferences.getString("AddFans", "");
		if (addFans != null && !addFans.equals("") && !addFans.equals(null)) {
			// 有记录，首先给number赋值
			number = addFans;
		} else {
			Log.i("Fens", "*********可用加粉名额" + number);
		}
		return number;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Calls ConnectUtils.clearFensLoadInfo when the fragment is destroyed.
		ConnectUtils.clearFensLoadInfo(getActivity());
	}

	/**
	 * 判断以选择粉丝中是否有选中的，有则返回true，没有则返回false
	 */
	public boolean hasChoiceFans() {
		// True when at least one row in the selection map is marked selected.
		boolean flag = false;
		if (fansAdapter.selectedMap.containsValue(true)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 实时改变选中粉丝的数量
	 */
	public void changeFansNumber() {
		// Counts the true flags over positions 0 to size-1; for example {0:true, 1:false, 2:true}
		// shows "2".
		int selectNumber = 0;
		for (int i = 0; i < fansAdapter.selectedMap.size(); i++) {
			if (fansAdapter.selectedMap.get(i)) {
				selectNumber++;
			}
		}
		fens_number.setText(Integer.toString(selectNumber));
	}

	/**
	 * 改变删除粉丝的数量
	 */
	public static void changeDeleteNumber(String addDeleteNumber) {
		// Static so other classes can set the cleared count; it needs onCreateView to have
		// assigned the view.
		delete_fens_number.setText(addDeleteNumber);
	}

	/**
	 * 加载Sharepreference中的删除数
	 */
	public static void loadDeleteNumber(Context context) {
		// Shows the count that ConnectUtils.getHadAddFensNum reads for the given context.
		int deleteNumber = ConnectUtils.getHadAddFensNum(context);
		delete_fens_number.setText(Integer.toString(deleteNumber));
	}

	/**
	 * 每一次改变listview的内容数据，将选中集合设置为全不选中的状态
	 */
	public void changeSelectMap() {
		Log.i("Fens", "---清空数据--");
		// Sets every existing key to false but keeps them all, so onItemClick's size comparison
		// still counts these rows.
		if (fansAdapter != null && fansAdapter.selectedMap != null) {
			for (int i = 0; i < fansAdapter.selectedMap.size(); i++) {
				fansAdapter.selectedMap.put(i, false);
			}
		} else {
			return;
		}
	}

	/**
	 * 一键加粉以及刷新后，改变全选按钮的状态
	 */
	public void isAllChoice() {
		// Only unchecks the select-all box and redraws the rows; it does not touch the selection
		// map.
		all_checked.setChecked(false);
		fansAdapter.notifyDataSetChanged();
	}

}
