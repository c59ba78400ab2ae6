/*
 * Shows a paged ranking of other users fetched from the server, filtered by an industry id and a
 * city id kept in the FansRankCondition preferences. Header buttons open full-screen popups whose
 * choices store a new condition, retitle the header and reload page 1. Pull-down also reloads page
 * 1 and replaces the rows, while pull-up requests the next page and appends. Tapping a row's add
 * button calls back into click(), which, once a positive point balance has loaded, posts an add
 * request and marks that row after success. The row list, adapter, list view and title labels are
 * static, so changeTitleAndData can reach them without an instance.
 */
package com.evdatix.zhuweishang.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.WxHuFanActivity;
import com.evdatix.zhuweishang.adapter.FansRankAdapter;
import com.evdatix.zhuweishang.adapter.Industry2Adapter;
import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.adapter.SubAdapter;
import com.evdatix.zhuweishang.domin.City;
import com.evdatix.zhuweishang.domin.FansRank;
import com.evdatix.zhuweishang.domin.Province;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyListView;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.IndustryArray;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;
import com.evdatix.zhuweishang.util.getProvinceData;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the header buttons and both popup close buttons, and as the
 * FansRankAdapter callback whose click() receives a row's add button with the row index in its
 * view tag.
 */
public class FansRankFragment extends Fragment implements OnClickListener,
		FansRankAdapter.CallBack{
	// 顶部按钮
	private LinearLayout fansRank_industry_button;
	private LinearLayout fansRank_area_button;
	private LinearLayout fansRank_sex_button;

	// 文字
	public static TextView fansRank_industry_text;
	/**
	 * Static like the industry label above, so changeTitleAndData can set header text without an
	 * instance; each view creation overwrites them with the newest page's views.
	 */
	public static TextView fansRank_area_text;
	public static TextView fansRank_sex_text;
	// 文字集合
	private List<TextView> titleTextViewList;
	// 图片
	private ImageView fansRank_industry_pic;
	private ImageView fansRank_area_pic;
	private ImageView fansRank_sex_pic;
	// 图片集合
	private List<ImageView> titleImageViewList;

	// 泡泡窗口
	private PopupWindow areaPopup;

	// popupWindow控件
	private MyListView listView;// 省
	private MyListView subListView;// 市
	private LinearLayout fansRank_area_dimiss_bt;

	// 省份市县JSON
	private String area_url = "area2.json";
	// 城市集合
	private List<City> cities;

	// 适配器
	private MyAdapter myAdapter;
	private SubAdapter subAdapter;
	
	private Industry2Adapter inAdapter;

	private String TAG = "FansRank";

	// 粉丝排行列表
	private static PullToRefreshListView fansRank_listView;
	/**
	 * Static together with the list view above and the row list below, so one row list outlives
	 * view re-creation and is shared by every instance, while initView wraps it in a new adapter
	 * each time.
	 */
	private static FansRankAdapter rankAdapter;
	private static List<FansRank> list = new ArrayList<FansRank>();
	/**
	 * Last page requested: pull-up pre-increments it, while pull-down and every filter change set
	 * it back to 1.
	 */
	private int page = 1;

	private MyDialog dialog;

	public int ADDFANS_SUCCESS;
	// 用户可用积分
	private int userAblePoints;
	// 行业popupwindow
	private PopupWindow industryWindow;
	// 行业popupwindow控件
	private GridView industry_customer_gridView;
	private LinearLayout industry_customer_dimiss_bt;
	/**
	 * Starts the point-balance request and the first ranking request side by side. The first load
	 * sends "0" for both filters instead of the stored conditions, with isFresh true, so a
	 * non-empty response replaces rows left in the static list.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_fans_rank, null);
		initView(view);
		getUseablePoints();
		getRankData(getActivity(), "0", "0", 1, true);
		return view;
	}

	/**
	 * The header labels and arrows go into two parallel lists indexed 0 industry, 1 area, 2 sex,
	 * the order titleChange depends on.
	 */
	private void initView(View v) {
		// 顶部按钮
		fansRank_industry_button = (LinearLayout) v
				.findViewById(R.id.fansRank_industry_button);
		fansRank_area_button = (LinearLayout) v
				.findViewById(R.id.fansRank_area_button);
		fansRank_sex_button = (LinearLayout) v
				.findViewById(R.id.fansRank_sex_button);
		// 文字
		fansRank_industry_text = (TextView) v
				.findViewById(R.id.fansRank_industry_text);
		fansRank_area_text = (TextView) v.findViewById(R.id.fansRank_area_text);
		fansRank_sex_text = (TextView) v.findViewById(R.id.fansRank_sex_text);
		titleTextViewList = new ArrayList<TextView>();
		titleTextViewList.add(fansRank_industry_text);
		titleTextViewList.add(fansRank_area_text);
		titleTextViewList.add(fansRank_sex_text);
		// 图片
		fansRank_industry_pic = (ImageView) v
				.findViewById(R.id.fansRank_industry_pic);
		fansRank_area_pic = (ImageView) v.findViewById(R.id.fansRank_area_pic);
		fansRank_sex_pic = (ImageView) v.findViewById(R.id.fansRank_sex_pic);
		titleImageViewList = new ArrayList<ImageView>();
		titleImageViewList.add(fansRank_industry_pic);
		titleImageViewList.add(fansRank_area_pic);
		titleImageViewList.add(fansRank_sex_pic);
		// 粉丝榜Listview相关
		fansRank_listView = (PullToRefreshListView) v
				.findViewById(R.id.fansRank_listView);
		// 每次建页都换新的适配器：旧适配器的加粉回调仍指向之前那个已离开的页面
		rankAdapter = new FansRankAdapter(getActivity(), list, this);
		fansRank_listView.setAdapter(rankAdapter);
		// BOTH enables pull-down and pull-up, which map to the two callbacks below.
		fansRank_listView.setMode(Mode.BOTH);
		fansRank_listView.setEnabled(false);
		fansRank_listView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e(TAG, "onPullDownToRefresh");
						// Whatever this branch leaves in page, the call below assigns page = 1
						// inside its argument list, so a pull-down always reloads the first page
						// with isFresh true.
						if (page > 1) {
							page--;
						} else {
							page = 1;
						}
						getRankData(getActivity(), getRankCondition("IndustryId"),
								getRankCondition("CityId"), page = 1, true);
						// Runs right after the request is sent, before any response; the callback
						// redraws the list again once rows change.
						rankAdapter.notifyDataSetChanged();
						// Forgets the added-state of rows by index, because the reloaded page can
						// put other users at those indices.
						if (rankAdapter.recordMap != null) {
							rankAdapter.recordMap.clear();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.e(TAG, "onPullUpToRefresh");
						// Pre-increment: from page 1 this requests page 2 and leaves page at 2;
						// isFresh false makes the response append instead of replace.
						getRankData(getActivity(), getRankCondition("IndustryId"),
								getRankCondition("CityId"), ++page, false);
						rankAdapter.notifyDataSetChanged();
					}
				});
		// 按钮监听
		fansRank_industry_button.setOnClickListener(this);
		fansRank_area_button.setOnClickListener(this);
		fansRank_sex_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fansRank_industry_button:
			titleChange(0);
			// An existing popup is dismissed and then shown again below the button, so each popup
			// is built only once per fragment instance and reused.
			if (industryWindow != null) {
				industryWindow.dismiss();
			} else {
				initIndustryPopup();
			}
			industryWindow.showAsDropDown(v);
			break;
		case R.id.fansRank_area_button:
			titleChange(1);
			// Builds the area popup on first use and otherwise dismisses it, so areaPopup is
			// non-null when it is shown on the next line.
			getPopupWindowInstance(1);
			areaPopup.showAsDropDown(v);
			break;
		// This id belongs to the close button inside the area popup, which is wired only after
		// that popup is built, so areaPopup is non-null here.
		case R.id.area_dimiss_bt:
			areaPopup.dismiss();
			break;
		case R.id.industry_customer_dimiss_bt:
			industryWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取PopupWindow实例
	 */
	private void getPopupWindowInstance(int index) {
		// Only index 1, the area popup, is handled; any other value does nothing.
		switch (index) {
		case 1:
			if (areaPopup != null) {
				areaPopup.dismiss();
				return;
			} else {
				initAreaPopupWindow();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 标题文字颜色及背景改变
	 * 
	 * @param index
	 */
	@SuppressWarnings("deprecation")
	private void titleChange(int index) {
		// The index follows the order of both lists: the chosen label turns red with the up arrow
		// and the rest go black with the down arrow, e.g. titleChange(1) highlights only the area
		// label.
		for (int i = 0; i < titleTextViewList.size(); i++) {
			if (index == i) {
				titleImageViewList.get(i).setImageResource(R.drawable.up_pic);
				titleTextViewList.get(i).setTextColor(
						getResources().getColor(R.color.red));
			} else {
				titleImageViewList.get(i).setImageResource(R.drawable.down_pic);
				titleTextViewList.get(i).setTextColor(
						getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 选择地区的popupwindow
	 */
	private void initAreaPopupWindow() {
		// 获取地区选择布局的视图
		View popupView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_area_choice, null);
		// Built once: a province list, a city list filled per province tap, and a close button
		// routed to onClick.
		listView = (MyListView) popupView.findViewById(R.id.popup_area_listView);
		subListView = (MyListView) popupView.findViewById(R.id.popup_subListView);
		fansRank_area_dimiss_bt = (LinearLayout) popupView
				.findViewById(R.id.area_dimiss_bt);
		fansRank_area_dimiss_bt.setOnClickListener(this);
		// 创建PopupWindow实例
		areaPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 点击返回键也可以使其消失，并且并不会影响你的背景
		areaPopup.setFocusable(true);
		// A non-null background is what lets a focusable PopupWindow close on outside touches and
		// the back key on older platform versions; the size is then forced to the full screen.
		areaPopup.setBackgroundDrawable(new BitmapDrawable());
		int mScreenWidth = Util.getScreenWidth(getActivity());
		int mScreenHeight = Util.getScreenHeight(getActivity());
		areaPopup.setWidth(mScreenWidth);
		areaPopup.setHeight(mScreenHeight);
		// 添加省份数据
		try {
			// If parsing area2.json through getProvinceData throws, the error is only printed and
			// myAdapter keeps its previous value, which is null on the first build.
			myAdapter = new MyAdapter(
					getActivity(),
					getProvinceData.getProvincesList(getProvinceData
							.getData(getProvinceData.getJsonObject(area_url,
									getActivity()))));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		listView.setAdapter(myAdapter);
		// 省份数据点击事件
		cities = new ArrayList<City>();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Captured so the city listener can look up the province name when a placeholder
				// city entry is chosen.
				final int location = position;
				myAdapter.setSelectedPosition(position);
				myAdapter.notifyDataSetInvalidated();
				try {
				    // The JSON is parsed again here only to log the chosen province; failures are
				    // printed and ignored.
				    final  List<Province> pro= getProvinceData.getProvincesList(getProvinceData
								.getData(getProvinceData.getJsonObject(area_url,
										getActivity())));
					Log.i("PersonInfo", "省份信息已存入缓存中："+"选择省份："+pro.get(position).getProvince().toString()+"--id--"+pro.get(position).getProvince_code().toString());
				
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					// If this throws, cities keeps the previous province's list, which is then
					// shown under the new selection.
					cities = getProvinceData.getCityList((getProvinceData
							.getData(getProvinceData.getJsonObject(area_url,
									getActivity()))), position);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				subAdapter = new SubAdapter(getActivity(), cities);
				subListView.setAdapter(subAdapter);
				subListView
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								// A real city name becomes the area label; the placeholder entries
								// "全部", "区" and "县" show the province name instead, and the
								// province "全部" is shown as "全国".
								if (!cities.get(position).getCity().equals("全部")&&!cities.get(position).getCity().equals("区")&&!cities.get(position).getCity().equals("县")) {
									fansRank_area_text.setText(cities.get(position).getCity().toString());
								} else{
									// Stays empty if the parsing below throws, in which case the
									// label is set to empty text.
									String province_name="";
										try {
											List<Province> provinces=getProvinceData.getProvincesList(getProvinceData
													.getData(getProvinceData.getJsonObject(area_url,
															getActivity())));
											province_name=provinces.get(location).getProvince();
										} catch (JSONException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (province_name.equals("全部")) {
											fansRank_area_text.setText("全国");
										}else{
											fansRank_area_text.setText(province_name);
										}
								}
								// The city code is stored before reloading, so later pulls and
								// industry changes pick it up through getRankCondition; page
								// resets to 1 and isFresh replaces the rows.
								ConnectUtils.setFansRankCondition(getActivity(),"CityId", cities.get(position).getCity_code().toString());
								getRankData(getActivity(), getRankCondition("IndustryId"),
										cities.get(position).getCity_code().toString(), page = 1, true);
								rankAdapter.notifyDataSetChanged();
								Log.i(TAG,"--置顶筛选条件：城市："+cities.get(position)
												.getCity().toString()+"--id--"+cities.get(position).getCity_code().toString());
								
								areaPopup.dismiss();
							}

						});
			}
		});
	}
	// 默认选中第一个省份并显示其城市列表
	private void selectDefault() {
		// Needs myAdapter and subListView from initAreaPopupWindow; unlike a province tap, it
		// takes the cities from Province.getList and installs a city listener that does nothing.
		myAdapter.setSelectedPosition(0);
		myAdapter.notifyDataSetInvalidated();
		List<Province> list_province=new ArrayList<Province>();
		try {
			list_province = getProvinceData
					.getProvincesList(getProvinceData
							.getData(getProvinceData.getJsonObject(area_url,
									getActivity())));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<City> list_city=list_province.get(0).getList();
		subAdapter = new SubAdapter(getActivity(), list_city);
		subListView.setAdapter(subAdapter);
		subListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			}
		});
	}
	/**
	 * Builds the industry popup once: a grid over IndustryArray's list whose taps restyle the
	 * cells, store and apply the industry filter, retitle the header and close the popup.
	 */
	private void initIndustryPopup() {
		// 获取行业选择布局的视图
		View popupWindow = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_industry_customer, null);
		industry_customer_gridView = (GridView) popupWindow
				.findViewById(R.id.industry_customer_gridView);
		inAdapter = new Industry2Adapter(getActivity(), IndustryArray.getIndustryList());
		industry_customer_gridView.setAdapter(inAdapter);
		industry_customer_gridView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 更改被选按钮及其余按钮的样式
						 Log.i(TAG, "点击了"+inAdapter.list.get(position).getIuty_Name());
						// Walks every cell TextView kept in the adapter's ttList: the tapped one
						// gets white text on the selected shape, the others black text on the
						// normal background.
						for (int i = 0; i < inAdapter.ttList.size(); i++) {
							if (position == i) {
								inAdapter.ttList.get(i)
										.setTextColor(getResources().getColor(R.color.white));
								inAdapter.ttList.get(i).setBackgroundResource(
										R.drawable.shape_popup_bt_selected);
							} else {
								inAdapter.ttList.get(i)
										.setTextColor(getResources().getColor(R.color.black));
								inAdapter.ttList.get(i).setBackgroundResource(
										R.drawable.industry_bg_selected2);
							}
						}
						
						// The industry id is stored so later reloads reuse it; this reload keeps
						// the stored city condition, resets page to 1 and replaces the rows.
						String industry_id=inAdapter.list.get(position).getIuty_Id();
						ConnectUtils.setFansRankCondition(getActivity(),"IndustryId", industry_id);
						getRankData(getActivity(), industry_id, getRankCondition("CityId"),
								 page = 1,true);
						fansRank_industry_text.setText(inAdapter.list.get(position).getIuty_Name());
						industryWindow.dismiss();
					}
				});
		industry_customer_dimiss_bt = (LinearLayout) popupWindow
				.findViewById(R.id.industry_customer_dimiss_bt);
		industry_customer_dimiss_bt.setOnClickListener(this);
		// 创建PopupWindow实例
		industryWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 点击返回键也可以使其消失，并且并不会影响你的背景
		industryWindow.setFocusable(true);
		industryWindow.setBackgroundDrawable(new BitmapDrawable());
		int mScreenWidth = Util.getScreenWidth(getActivity());
		int mScreenHeight = Util.getScreenHeight(getActivity());

		industryWindow.setWidth(mScreenWidth);
		industryWindow.setHeight(mScreenHeight);
	}
	//分别获取排行榜筛选条件
	public String getRankCondition(String key){
		// An unset key yields "0", the same value the first load in onCreateView sends.
		SharedPreferences share = getActivity().getSharedPreferences("FansRankCondition",Activity.MODE_PRIVATE);
		Log.i(TAG, "---加载数据key+"+key+"---value:"+share.getString(key, "0"));
		return share.getString(key, "0");
	}
	/**
	 * Requests one ranking page for the given filters and parses FansList into FansRank rows. The
	 * page parameter shadows the field, so this method never changes the field. The callback runs
	 * after this returns, so a caller's notifyDataSetChanged comes before the new data.
	 */
	private void getRankData(final Context context, String industryId, 
			String cityId, final int page, final boolean isFresh) {
		// 获取粉丝
		final List<FansRank> listTemp = new ArrayList<FansRank>();
		String id = ConnectUtils.getUserInfo(context, "Id");
		String url = "http://api.example/api/v2.1/Rank?userId=" + id + "&industryId="
				+ industryId + "&cityId=" + cityId + "&page=" + page + "&asc=false";
		ApiClientUtil api = new ApiClientUtil();
		api.Get(getActivity(), url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// Only ends the pull animation; the rows stay as they were.
				super.onFailure(t, errorNo, strMsg);
				fansRank_listView.onRefreshComplete();
			}
			@Override
			public void onSuccess(Object t) {
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// Message is read first, so a response without it throws into the catch, which
					// ends the refresh.
					String message = jsonObject.getString("Message");
					if (jsonObject != null && jsonObject.length() > 0) {
						String code = jsonObject.getString("Code");
						if (code != null && !code.equals("")) {
							if (code.equals("0")) {
								JSONObject data = jsonObject
										.getJSONObject("Data");
								if (data != null && data.length() > 0) {
									JSONArray fens = data
											.getJSONArray("FansList");
									if (fens != null && fens.length() > 0) {
										// getString and getJSONObject throw on a missing field, so
										// one incomplete entry abandons the whole page through the
										// catch and none of its rows are added.
										for (int i = 0; i < fens.length(); i++) {
											FansRank fansRank = new FansRank();
											JSONObject object = fens
													.getJSONObject(i);
											String HeadImageUrl = object
													.getString("HeadImageUrl");
											String Id = object.getString("Id");
											String NickName = object
													.getString("NickName");
											String Sex = object.getString("Sex");
											String Phone = object
													.getString("Phone");
											String industry = object
													.getJSONObject("Industry")
													.getString("Name");
											String city = object.getJSONObject(
													"City").getString("Name");
											// A usable avatar URL is non-null, non-empty and not
											// the text "null"; otherwise a bundled drawable is
											// chosen by Sex, where "2" has its own and "1" or any
											// other value share one.
											if (HeadImageUrl != null
													&& (HeadImageUrl == null
															|| !HeadImageUrl.equals("") &&
													!HeadImageUrl.equals("null"))) {
												fansRank.setImageUrl(HeadImageUrl);
											} else {
												if (Sex.equals("1")) {
													fansRank.setImageUrl("drawable://2130837723");
												} else if (Sex.equals("2")) {
													fansRank.setImageUrl("drawable://2130837724");
												} else {
													// 性别未知
													fansRank.setImageUrl("drawable://2130837723");
												}
											}
											fansRank.setPhone(Phone);
											fansRank.setUserId(Id);
											fansRank.setNickName(NickName);
											fansRank.setSex(Sex);
											fansRank.setIndustry(industry);
											fansRank.setArea(city);
											listTemp.add(fansRank);
										}
										// 判断是否是下拉刷新
										if (isFresh) {
											// 如果没有更多数据，则刷新，但是不清空数据源
											if (listTemp == null
													|| listTemp != null
													&& listTemp.size() <= 0) {
												if (list != null) {
													LogUtils.showCenterToast(
															context, "数据已加载完毕");
													fansRank_listView
															.onRefreshComplete();
												}
											} else {
												// Every entry either adds a row or throws, so a
												// non-empty FansList always gets here on a refresh:
												// old rows and their added-state are dropped, then
												// the new rows are appended below.
												list.clear();
												rankAdapter.recordMap.clear();
												rankAdapter
														.notifyDataSetChanged();
												fansRank_listView
														.onRefreshComplete();
											}
										}
										// 有数据时追加到列表
										if (listTemp == null
												|| listTemp != null
												&& listTemp.size() <= 0) {
											if (isFresh && list != null) {
												LogUtils.showCenterToast(
														context, "数据已加载完毕");
											}
										} else {
											// Example: a pull-up returning 10 entries keeps the
											// existing rows and adds 10 more, while a refresh
											// returning 10 leaves exactly those 10.
											list.addAll(listTemp);
											rankAdapter.notifyDataSetChanged();
											fansRank_listView
													.onRefreshComplete();
										}
									} else {
										// An empty FansList clears the rows only on a refresh; a
										// pull-up past the last page keeps what is shown.
										LogUtils.showCenterToast(context,
												"暂无数据，请稍后再试！");
										if (isFresh) {
											list.clear();
											rankAdapter.recordMap.clear();
										}
										rankAdapter.notifyDataSetChanged();
										fansRank_listView.onRefreshComplete();
									}
								} else {
									LogUtils.showCenterToast(context,
											"暂无数据，请稍后再试！");
								}
							} else {
								// A non-zero Code shows the server message with the code appended.
								LogUtils.showCenterToast(context, message
										+ "，异常码:" + code);
							}
						} else {
							LogUtils.showCenterToast(context, message
									+ "，异常码:" + code);
						}
					} else {
						LogUtils.showCenterToast(context, "暂无数据，请稍后再试！");
						fansRank_listView.onRefreshComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					fansRank_listView.onRefreshComplete();
				}
			}
		});
	}
	/**
	 * The button tag holds the row index used for both recordMap and rankAdapter.list. Rows
	 * already marked added are ignored; otherwise userAblePoints must be positive, and it stays 0
	 * until getUseablePoints' response arrives, so early taps get the insufficient-points toast.
	 */
	@Override
	public void click(View v) {
		if (!rankAdapter.recordMap.get(v.getTag())) {
			if (userAblePoints > 0) {
				LogUtils.showCenterToast(getActivity(), "正在处理……");
				String name = rankAdapter.list.get((Integer) v.getTag())
						.getNickName();
				String phone = rankAdapter.list.get((Integer) v.getTag())
						.getPhone();
				String fansId = rankAdapter.list.get((Integer) v.getTag())
						.getUserId();
				Log.i(TAG, "--插入name：" + name + "--phone：" + phone + "--UserId：+"
						+ fansId);
				// The row is marked only later, in the success callback, through controlItem.
				addFansForRank(fansId, name, phone, v);
				AddFragment.dismissDialog(dialog);
			} else {
				LogUtils.showCenterToast(getActivity(), "可用积分不足，请获取积分后在来操作！");
			}
		}
	}

	/**
	 * 获取账户可用积分
	 */
	private void getUseablePoints() {
		// Does nothing when not logged in; otherwise reads the user id from the User preferences
		// and requests the balance.
		if (ConnectUtils.isLogin(getActivity())) {
			SharedPreferences share = getActivity().getSharedPreferences(
					"User", Activity.MODE_PRIVATE);
			String id = share.getString("Id", "");
			if (id != null && !id.equals("")) {
				String url = "http://api.example/api/v2.1/Account/Points?userId="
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
						Log.i(TAG, "--账户积分：--" + t.toString());
						try {
							JSONObject jsonObject = new JSONObject(t.toString());
							if (jsonObject != null && jsonObject.length() > 0) {
								String code = jsonObject.getString("Code");
								if (code.equals("0")) {
									JSONObject data = jsonObject
											.getJSONObject("Data");
									if (data != null && data.length() > 0) {

										// The Points string is saved under AddFans in the User
										// preferences through changeAddFans, then parsed into
										// userAblePoints, which click() checks.
										String points = data
												.getString("Points");
										if (!points.equals("") && points != null) {
											if (!points.equals(null)) {
												changeAddFans(getActivity(),points);
												userAblePoints = Integer
														.parseInt(points);
												Log.i(TAG,
														"--账户可用积分：userAblePoints--"
																+ userAblePoints);
											}
										}
									}
								} else {
									LogUtils.showCenterToast(getActivity(),
											"数据加载失败，请稍后重试");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			} else {
				LogUtils.showCenterToast(getActivity(), "数据加载失败，请重新登录后加载");
			}
		}
	}

	/**
	 * Posts the chosen user id as FansList together with the current user's id. On Code "0" it
	 * shows the server message, schedules controlItem, saves the user as a phone contact through
	 * the hosting WxHuFanActivity and updates the add counters in AddFragment; any other code is
	 * shown raw as a toast.
	 */
	public void addFansForRank(String fansId, final String name, final String phone,final View v) {
		String url = "http://api.example/api/v2.1/Fans";
		ApiClientUtil api = new ApiClientUtil();
		AjaxParams params = new AjaxParams();
		params.put("FansList", fansId);
		params.put("UserId", ConnectUtils.getUserInfo(getActivity(), "Id"));
		api.Post(getActivity(), url, params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "-----请求服务器加载数据——t" + t.toString());

				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject != null && jsonObject.length() > 0) {
						String code = jsonObject.getString("Code");
						String message = jsonObject.getString("Message");
						if (code.equals("0")) {
							LogUtils.showCenterToast(getActivity(), message);
							Handler handler = new Handler();
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									controlItem(v);
								}
							};
							handler.postDelayed(runnable, 2000);// 延时两秒调用此Runable对象的Run函数
			    			((WxHuFanActivity)getActivity()).insertContacts("爆粉_"+name, phone);
			    			// If Data is missing, getJSONObject throws and the catch skips the
			    			// counter updates, after the toast, the delayed marking and the
			    			// contact insert are already done.
			    			JSONObject data = jsonObject.getJSONObject("Data");
			    			if (data != null && data.length() > 0) {
			    				AddFragment.updateAddFans(getActivity(),data.getString("AddFans"));
			    				// Reads the stored count, calls changeFensNumState with 1 and
			    				// shows the old count plus one; e.g. a stored 4 displays 5.
			    				int deleteNumber = ConnectUtils.getHadAddFensNum(getActivity());
			    				ConnectUtils.changeFensNumState(getActivity(), 1);
			    				String number = Integer.toString(deleteNumber + 1);
			    				AddFragment.delete_fens_number.setText(number);	
			    			}
						} else {
							LogUtils.showCenterToast(getActivity(), code);
						}
					} else {
						LogUtils.showCenterToast(getActivity(), "数据请求加载失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Disables the button, shows the added background and records the row index as true, so
	 * click() ignores that row until a refresh clears recordMap.
	 */
	public void controlItem(View v) {
		v.setClickable(false);
		v.setBackgroundResource(R.drawable.yijiafen);
		rankAdapter.recordMap.put((Integer) v.getTag(), true);
	}
	//导航至第二页并更改FansRank页筛选条件
	public static void changeTitleAndData(Context context,String industry,String area){
		//导航至第二页
		AddFensFragment.viewPager.setCurrentItem(1);
		//更改行业和地区标题
		fansRank_industry_text.setText(industry);
		fansRank_area_text.setText(area);
		rankAdapter.notifyDataSetChanged();
	}
	/**
	 * Stores the given value under AddFans in the User preferences; commit writes it synchronously
	 * before returning.
	 */
	public static void changeAddFans(Context context,String addfans){
		SharedPreferences preferences =context.getSharedPreferences("User",Context.MODE_PRIVATE);
		Editor edit=preferences.edit();
		edit.putString("AddFans", addfans);
		edit.commit();
		
	}
}
