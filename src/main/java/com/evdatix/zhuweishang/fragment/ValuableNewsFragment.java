/*
 * Shows a paged list of selected articles for the user's industry, with pull-down and pull-up
 * refresh, and opens an article's link in a detail activity on tap. The fragment owns the list and
 * hands it to the adapter at creation. loadData adds to or clears that list in place and then
 * notifies the adapter. The page field is moved by the refresh listener before each request, while
 * loadData's page parameter shadows it. Each response's Items become maps of string fields, with
 * defaults for a missing publisher, avatar or industry. onRefreshComplete runs after success or
 * failure to stop the refresh indicator.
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
import com.evdatix.zhuweishang.adapter.ValuableNewAdapter;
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

/**
 * 精选干货页Fragment界面
 * @name ValuableNewsFragment
 */
@SuppressLint("NewApi")
public class ValuableNewsFragment extends Fragment  implements AdapterView.OnItemClickListener{
	/*定义listView下拉刷新组件*/
	private PullToRefreshListView valuable_news_listView ;
	private ListView actualListView ;
	/**
	 * The adapter is built on this list, so it must be changed in place rather than replaced for
	 * the adapter to see new data.
	 */
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>() ;
	private ValuableNewAdapter vAdapter ;
	private String TAG = "Valuable" ;
	/**
	 * Starts at 1. Pull-up increments it, and pull-down decrements it but never below 1.
	 */
	private int page = 1 ;
	private SharedPreferences preferences;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_valuable_news, null);
		valuable_news_listView = (PullToRefreshListView) view.findViewById(R.id.valuable_news_listView);
		
		vAdapter = new ValuableNewAdapter(getActivity(), list);
		valuable_news_listView.setAdapter(vAdapter);
		actualListView = valuable_news_listView.getRefreshableView();
		valuable_news_listView.setMode(PullToRefreshBase.Mode.BOTH);
		valuable_news_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// For example, at page 3 a pull-down requests page 2, while at page 1 it requests
				// page 1 again.
				if(page>1){
					page--;
				}else{
					page=1;
				}
				// Both refresh directions pass isFresh true, so a non-empty result replaces the
				// list rather than extending it.
				loadData(page,true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				loadData(page,true);
			}
		});
		//列表项的单击事件监听
		valuable_news_listView.setOnItemClickListener(this);
		// The first load passes isFresh false, so its items are appended to the empty list.
		loadData(page,false);
		return view;
	}
	
	/**
	 * 根据行业和页面加载数据
	 */
	@SuppressWarnings("deprecation")
	public void loadData(int page,final boolean isFresh){
		// industryId is 0 when the user is not logged in or has no stored Industry_Id.
		String url = "http://portal.example/api/v2.1/Article/Best?industryId=" + getIndustryId() + "&page=" + page ;
		Log.i(TAG, "请求访问数据url+"+url);
		ApiClientUtil api = new ApiClientUtil() ;
		api.Get(getActivity(), url, new AjaxCallBack<Object>() {
			@Override
			public void onSuccess(Object obj) {
				//用户头像默认图片
				String filepath = "drawable://2130837507" ;
				Log.i("intent", "返回的信息："+obj.toString());
				List<Map<String,String>> listTemp = new ArrayList<Map<String,String>>() ;
				try {
					JSONObject jsonObject = new JSONObject(obj.toString()) ;
					// Only Code "0" is parsed. Any other code shows the "no data" toast and leaves
					// the list unchanged.
					String str_code = jsonObject.getString("Code");
					if(str_code.equals("0")){
						JSONObject data = jsonObject.getJSONObject("Data") ;
						if(data!=null&&!data.equals("")&&data.length()>0){
							// Page, Count and TotalCount are only logged. Paging depends solely on
							// the page field.
							String page = data.getString("Page") ;
							String count = data.getString("Count") ;
							String totalCount = data.getString("TotalCount") ;
							Log.i(TAG, "--返回数据data: page is "+page+"--count is "+count+"--total count is "+totalCount) ;
							JSONArray Items = data.getJSONArray("Items") ;
							if(Items!=null&&!Items.equals("")&&Items.length()>0){
								for(int i=0;i<Items.length();i++){
									JSONObject object = Items.getJSONObject(i) ;
									if(object!=null&&!object.equals("")&&object.length()>0){
										Map<String ,String> map = new HashMap<String, String>() ;
										// The date text is formatted by the static dateChange of
										// DialyRecommendFragment.
										String time = DialyRecommendFragment.dateChange(object.getString("PublishDate")) ;
										
										map.put("valuable_dataTime", time);
										map.put("valuable_news_Image", object.getString("ImageUrl"));
										map.put("valuable_news_Title", object.getString("Title"));
										map.put("valuable_praiser_Num", object.getString("ReadNum"));
										map.put("valuable_news_url", object.getString("Url"));
										// A missing Publisher or Industry falls back to the defaults below.
										JSONObject publisher = object.optJSONObject("Publisher") ;
										if(publisher!=null&&publisher.length()>0){
											// The nickname is used only when it is non-empty and
											// not the text "null". If the key is missing,
											// getString throws, and the catch below skips the rest
											// of the response.
											if(publisher.getString("NickName")!=null&&(publisher.getString("NickName")==null||!publisher.getString("NickName").equals("")&&!publisher.getString("NickName").equals("null"))){
												map.put("valuable_nickName", publisher.getString("NickName"));
											}else{
												map.put("valuable_nickName", getString(R.string.publisher_name));
											}
											// The avatar follows the same rule. When it has no
											// usable value, the row gets the default image path
											// held in filepath.
											if(publisher.getString("HeadImageUrl")!=null&&(publisher.getString("HeadImageUrl")==null||!publisher.getString("HeadImageUrl").equals("")&&!publisher.getString("HeadImageUrl").equals("null"))){
												map.put("valuable_attention_image", publisher.getString("HeadImageUrl"));
											}else{			//用户头像默认
												map.put("valuable_attention_image", filepath);
											}
											JSONObject industry = publisher.optJSONObject("Industry");
											// The industry name defaults to the publisher_industry
											// string when the Industry object is missing, empty or
											// has no usable Name.
											if(industry!=null&&industry.length()>0){
												if(industry.getString("Name")!=null&&(industry.getString("Name")==null||!industry.getString("Name").equals("")&&!industry.getString("Name").equals("null"))){
													map.put("valuable_industry", industry.getString("Name"));
												}else{
													map.put("valuable_industry", getString(R.string.publisher_industry));
												}
											}else{
												map.put("valuable_industry", getString(R.string.publisher_industry));
											}
										}else{
											map.put("valuable_nickName", getString(R.string.publisher_name));
											map.put("valuable_attention_image", filepath);
											map.put("valuable_industry", getString(R.string.publisher_industry));
										}
										//加入listtemp
										listTemp.add(map) ;
									}
								}
								
								//数据加载完毕后
								if(isFresh){		//是下拉刷新，添加前先删除缓存中的数据
									// On refresh with at least one parsed item, the old rows are
									// cleared and the list scrolls to the top before the new page
									// is added. With no parsed items a toast is shown and the old
									// rows stay.
									if(listTemp!=null&&(listTemp==null||listTemp.size()>0)){
										list.clear();
										actualListView.setSelection(0);
										vAdapter.notifyDataSetChanged();
									}else{
										if(list!=null){
											LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
										}
									}
								}
								// Parsed items are appended, and the selection is reset to the
								// first row after every load, pull-up included.
								if(listTemp!=null&&(listTemp==null||listTemp.size()>0)){		//当数据从网络端加载完毕后，添加listTemp中的数据到list中，显示在列表上
									list.addAll(listTemp);
									vAdapter.notifyDataSetChanged();
									actualListView.setSelection(0);
								}else{
									if(isFresh){
										if(list!=null){
											LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
										}
									}
								}
							}else{
								// An empty Items array ends here with a toast and leaves the list
								// as it was.
								Log.i(TAG, "****数据加载完毕****");
								LogUtils.showCenterToast(getActivity(), "数据已加载完毕");
							}
						}
					}else{
						LogUtils.showCenterToast(getActivity(), "暂无数据，请稍后再试！");
					}
				} catch (JSONException e) {
					// Parse errors are only printed. onRefreshComplete below still runs because it
					// sits after the catch.
					e.printStackTrace();
				}
				valuable_news_listView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On failure the indicator stops, but page keeps the value the listener already
				// moved it to.
				valuable_news_listView.onRefreshComplete();
			}
		});	
	}
	
	/**
	 * 获取行业Id
	 */
	public int getIndustryId(){
		// Returns 0 when the user is not logged in or no Industry_Id is stored. A stored value
		// that is not numeric makes parseInt throw NumberFormatException.
		int industryId = 0;
		if(ConnectUtils.isLogin(getActivity())){
			preferences = getActivity().getSharedPreferences("User", Context.MODE_PRIVATE);
			String industry_id = preferences.getString("Industry_Id", "");
			if(industry_id!=null&&!industry_id.equals("")){
				industryId = Integer.parseInt(industry_id);
			}
		}
		return industryId ;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Row positions from the pull-to-refresh list include its header views, so the header
		// count is subtracted. For example, with one header, tapping position 1 reads item 0.
		String url = vAdapter.list.get(position - ((ListView) parent).getHeaderViewsCount()).get("valuable_news_url");
		Intent intent = new Intent() ;
		intent.putExtra("Title", "精选干货详情");
		intent.putExtra("Url", url);
		intent.setClass(getActivity(), DialyNewDetailedActivity.class);
		Log.i("Main", "点击位置的新闻链接："+url);
		startActivity(intent);
	}
}
