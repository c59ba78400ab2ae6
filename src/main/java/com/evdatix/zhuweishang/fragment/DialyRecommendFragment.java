/*
 * Shows a paged, pull-to-refresh list of recommended articles and opens the tapped one in a detail
 * screen. onCreateView gives the adapter the fragment's list of maps and then calls loadData for
 * the current page. loadData requests that page for the user's industry id and parses the JSON
 * reply into maps with fixed keys. It then replaces or extends the shared list and tells the
 * adapter. The page field is the only paging state: both pull gestures change it and reload, and
 * every path through the callback ends by stopping the pull indicator.
 */
package com.evdatix.zhuweishang.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.DialyNewDetailedActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.adapter.DialyNewAdapter;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class DialyRecommendFragment extends Fragment{
	
	private ListView actualListView;
	//上拉下拉
	private PullToRefreshListView dialy_news_listview;
	/**
	 * Handed to the adapter at construction; each map is one row keyed NewsDataTime,
	 * DialyNewsImageUrl, DialyNewsTitle, DialyNewsPraiseNum and DialyNewsUrl, and every change to
	 * it is followed by notifyDataSetChanged.
	 */
	private List<Map<String, String>> list = new ArrayList<Map<String,String>>();
	private DialyNewAdapter dialyNewAdapter;
	
	private String TAG = "Dialy";
	
	//偏好读取对象
	private SharedPreferences preferences;
	
	/**
	 * Sent as the page query parameter; the first load uses 1.
	 */
	private int page = 1;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dialy_recommend, null);
		
		//查找控件
		dialy_news_listview = (PullToRefreshListView)view.findViewById(R.id.dialy_news_listview);
		
		//配置适配器
		dialyNewAdapter = new DialyNewAdapter(getActivity(), list);
		dialy_news_listview.setAdapter(dialyNewAdapter);
		
		//得到listView//
		actualListView = dialy_news_listview.getRefreshableView();
		
		//设置刷新模式
		dialy_news_listview.setMode(PullToRefreshBase.Mode.BOTH);
		
		// With mode BOTH, pulling down steps the page back by one and pulling up steps it forward
		// by one, and each reloads with isFresh true.
		dialy_news_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullDownToRefresh");
				// From page 1 this gives 0; from 0 or below it resets to 1.
				if (page > 0) {
					page --;
				}else {
					page = 1;
				}
				loadData(page,true);
			}
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
				Log.e(TAG, "onPullUpToRefresh");
				page ++;
				loadData(page,true);
			}
			
		});
		
		//设置点击事件
		dialy_news_listview.setOnItemClickListener(new OnItemClicklistener());
		
		
		// The first load passes isFresh false, so rows are appended to the empty list without
		// clearing it.
		loadData(page,false);

		return view;
	}
	
	
	//请求值
	public void loadData(int page, final boolean isFresh) {
		//请求数据
				String requestUrl = "http://api.example/api/v2.1/Article/Recommend?industryId=" + getIndustryId() + "&page=" + page;
				Log.i(TAG, "请求访问数据url+"+requestUrl);
				ApiClientUtil api = new ApiClientUtil();
				// The callbacks run once the request finishes and touch the views and the list
				// directly.
				api.Get(getActivity(), requestUrl, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Stops the refresh indicator so the list accepts another pull.
						dialy_news_listview.onRefreshComplete();
					}

					@Override
					public void onSuccess(Object t) {
						Log.i("intent", "返回的信息："+t.toString());
						
						List<Map<String, String>> listTemp = new ArrayList<Map<String,String>>();
						
						try {
							// Only a JSON object whose Code is "0" fills rows; any other code
							// shows a no-data toast, and a parse error is only printed, leaving
							// the list as it was.
							JSONObject jsonObject = new JSONObject(t.toString());
							String code = jsonObject.getString("Code");
							if (code.equals("0")) {
								JSONObject jsonData = jsonObject.getJSONObject("Data");
								
								if (jsonData != null && !jsonData.equals("") && jsonData.length() > 0) {
									
									// These three values are only logged; paging still relies on
									// the page field.
									String page = jsonData.getString("Page");
									String count = jsonData.getString("Count");
									String totalCount = jsonData.getString("TotalCount");
									
									Log.i(TAG, "--返回数据data: page is "+ page + "--count is "+ count + "--total count is " + totalCount);
									
									JSONArray jsonArray = jsonData.getJSONArray("Items");
									
									if (jsonArray != null && !jsonArray.equals("") && jsonArray.length() > 0) {
										//遍历数组
										for (int i = 0; i < jsonArray.length(); i++) {
											
											JSONObject jsontemp = jsonArray.getJSONObject(i);
											
											if (jsontemp != null && !jsontemp.equals("") && jsontemp.length() > 0) {
												
												Map<String, String> hmap = new HashMap<String, String>();
												
												// PublishDate is cut by dateChange; a missing key
												// throws JSONException, which drops the whole page,
												// not just this item.
												hmap.put("NewsDataTime", dateChange(jsontemp.getString("PublishDate")));
												hmap.put("DialyNewsImageUrl", jsontemp.getString("ImageUrl"));
												hmap.put("DialyNewsTitle", jsontemp.getString("Title"));
												hmap.put("DialyNewsPraiseNum", jsontemp.getString("ReadNum"));
												hmap.put("DialyNewsUrl", jsontemp.getString("Url"));
												listTemp.add(hmap);
											}

										}
										
										// With isFresh and a non-empty page, the old rows are
										// cleared so the new page replaces them; an empty page
										// keeps the rows and shows a finished toast.
										if (isFresh) {
											if (listTemp == null || listTemp.size() > 0) {
												list.clear();
												actualListView.setSelection(0);
												dialyNewAdapter.notifyDataSetChanged();
											}else {
												if (list != null) {
													LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
												}
											}
										}
										
										// listTemp is never null here, so only its size decides; a
										// non-empty page is appended and the list scrolls back to
										// the top.
										if (listTemp == null || listTemp.size() > 0) {
											list.addAll(listTemp);
											dialyNewAdapter.notifyDataSetChanged();
											actualListView.setSelection(0);
										}else {
											if (isFresh) {
												if (list != null) {
													LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
												}
											}
										}
										
									}else {
										Log.i(TAG, "--items is null ****");
										LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
									}
								}
								
							}else {
								LogUtils.showCenterToast(getActivity(), "暂无数据，请稍后再试！");
								
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Runs whether or not parsing succeeded, so the indicator always stops
						// after a reply.
						dialy_news_listview.onRefreshComplete();
						
					}
					
				});
	}
	
	
	//获取行业ID
	public int getIndustryId() {
		// Stays 0 when not logged in or when no Industry_Id is stored. A non-numeric stored value
		// makes parseInt throw.
		int industryId = 0;
		//判断是否登录
		boolean isLogin = ConnectUtils.isLogin(getActivity());
		if(isLogin) {
			//获取行业ID字段
			preferences = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
			String industryIdStr = preferences.getString("Industry_Id", "");
			if(industryIdStr != null && !industryIdStr.equals("") ) {
				industryId  = Integer.parseInt(industryIdStr);
			}
		}
		return industryId;
	}
	
	
	//时间格式转换
	public static String dateChange (String dateStr) {
		// Keeps the first ten characters, so a value shaped like YYYY-MM-DDThh:mm:ss becomes
		// YYYY-MM-DD; a string shorter than ten characters throws StringIndexOutOfBoundsException.
		String str = dateStr.substring(0,10);
		return str;
	}
	
	//点击listView事件
	public class OnItemClicklistener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> listView, View newsItem, int position, long id) {
			// position counts the list's header views, so they are subtracted to index the
			// adapter's list; with one header, position 1 maps to row 0.
			String url = dialyNewAdapter.list.get(position - ((ListView) listView).getHeaderViewsCount()).get("DialyNewsUrl");
			Intent intent = new Intent();
			// The detail screen gets a fixed title and the tapped row's article Url.
			intent.putExtra("Title", "每日推荐详情");
			intent.putExtra("Url", url);
			intent.setClass(getActivity(), DialyNewDetailedActivity.class);
			Log.i("Main", "点击位置的新闻链接：" + url);
			startActivity(intent);
		}
		
	}

}
