/*
 * Builds one row per ranked user (avatar, nickname, sex icon, industry, area) and shows which of
 * those users the current user has already added as a fan. The constructor and every call to the
 * overridden notifyDataSetChanged start an asynchronous request for the current user's added-fan
 * IDs. The reply stores them in the static fansIdList and redraws through the base class, so that
 * redraw does not start another request. getView resizes recordMap to the list, then sets the
 * button from recordMap and isAdd. Button clicks go to the caller's CallBack, with the row
 * position in the button tag.
 */
package com.evdatix.zhuweishang.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.FansRank;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.ToRoundImage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FansRankAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity context;
	public List<FansRank> list;
	private CallBack callBack;
	private LayoutInflater inflater;
	public ImageView fansRank_attention_image; // 用户图像
	public TextView fansRank_nickName; // 用户昵称
	public ImageView fansRank_sex_image; // 用户性别
	public TextView fansRank_industry; // 用户行业
	public TextView fansRank_location; // 用户位置
	public ImageView fansRank_button; // 加粉按钮
	/**
	 * Maps row position to whether that row's button is already shown as added. getView only ever
	 * adds false entries or overwrites entries with true, so a row that is marked once stays
	 * marked.
	 */
	public Map<Integer, Boolean> recordMap;
	/**
	 * Static, so every adapter instance shares it. It stays null until the first successful reply,
	 * and each reply replaces the whole array.
	 */
	private static String[] fansIdList;

	public FansRankAdapter(Activity context, List<FansRank> list,
			CallBack callBack) {
		this.context = context;
		this.list = list;
		this.callBack = callBack;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The request is asynchronous; its reply redraws the rows with the new IDs.
		getAddFansId(context);// 获取当前用户的加粉记录Id

		if (recordMap == null) {
			recordMap = new HashMap<Integer, Boolean>();
		}
	}

	@Override
	public int getCount() {

		// A null list yields zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so the public widget
		// fields always point at the row built last.
		View view = inflater.inflate(R.layout.fans_rank_item, null);

		fansRank_attention_image = (ImageView) view
				.findViewById(R.id.fansRank_attention_image);
		fansRank_nickName = (TextView) view
				.findViewById(R.id.fansRank_nickName);
		fansRank_sex_image = (ImageView) view
				.findViewById(R.id.fansRank_sex_image);
		fansRank_industry = (TextView) view
				.findViewById(R.id.fansRank_industry);
		fansRank_location = (TextView) view
				.findViewById(R.id.fansRank_location);
		fansRank_button = (ImageView) view.findViewById(R.id.fansRank_button); // 加粉按钮

		FansRank fansRank = list.get(position);
		loadImageToRund(fansRank.getImageUrl(), fansRank_attention_image);
		fansRank_nickName.setText(fansRank.getNickName());
		// Any sex value other than "1" or "2" keeps the layout's default image.
		if (fansRank.getSex().equals("1")) {
			fansRank_sex_image.setImageResource(R.drawable.sex_man);// 男性
		} else if (fansRank.getSex().equals("2")) {
			fansRank_sex_image.setImageResource(R.drawable.sex_woman);// 女性
		}

		// 1.判断getCount和记录的Map集合的长度是否相等
		if (recordMap.size() != getCount()) {
			// 2.如果不等，开始为map集合填充
			if (recordMap.size() == 0) {// 是否为空，此处为一次填充
				for (int i = 0; i < getCount(); i++) {
					recordMap.put(i, false);
				}
			} else if (recordMap.size() < list.size()) {// 此处表示进行了添加操作
				for (int i = recordMap.size(); i < list.size(); i++) {
					recordMap.put(i, false);
				}
			} else if (recordMap.size() > list.size()) {// 此处表示进行了删除操作
				for (int i = recordMap.size() - 1; i >= list.size(); i--) {
					recordMap.remove(i);
				}
			}
		}

		// Hides the add button on the current user's own row.
		if (fansRank.getUserId().equals(
				ConnectUtils.getUserInfo(context, "Id"))) {// 如果当前用户是自己，
			fansRank_button.setVisibility(View.GONE);
		}

		// The resize above guarantees an entry for this position, so the unboxing here has a value
		// to read.
		if (recordMap.get(position) == true) {// 1.在已存map数据中判断是否已加粉
			fansRank_button.setBackgroundResource(R.drawable.yijiafen);// 已加粉
			fansRank_button.setClickable(false);
			Log.i("FansRank", "---111适配器内部--设置按钮不可点");
			recordMap.put(position, true);

		}
		// Also marks the row when the server IDs contain this user. Both checks can match, and the
		// outcome is the same.
		if (isAdd(fansRank.getUserId())) {// 2.判断是否在已加粉记录Id中
			fansRank_button.setBackgroundResource(R.drawable.yijiafen);// 已加粉
			fansRank_button.setClickable(false);
			Log.i("FansRank", "---222适配器内部--设置按钮不可点");
			recordMap.put(position, true);
		}
		fansRank_industry.setText(fansRank.getIndustry());
		fansRank_location.setText(fansRank.getArea());

		fansRank_button.setOnClickListener(this);
		// The tag holds the row position as an Integer, so the CallBack can tell which row's
		// button was clicked.
		fansRank_button.setTag(position);

		return view;
	}

	/**
	 * 更换按钮资源
	 */
	public void changeButtonBg(ImageButton v, boolean isShow) {

		if (isShow) {
			v.setClickable(false);
			v.setImageResource(R.drawable.yijiafen);
		} else {
			v.setVisibility(View.GONE);
		}

	}

	/**
	 * ImageLoader shows the image as downloaded, then the completion callback replaces it with a
	 * round version; a failed or cancelled load leaves the view as it is.
	 */
	private void loadImageToRund(String url, final ImageView iv) {
		ImageLoader.getInstance().displayImage(url, iv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if (arg2 != null) {
					iv.setImageBitmap(ToRoundImage.toRoundBitmap(arg2));
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/**
	 * 判断用户是否是已加粉
	 */
	public boolean isAdd(String str) {
		// Linear scan of fansIdList. It returns false while the IDs have not arrived or the array
		// is empty.
		boolean flag = false;
		if (fansIdList != null) {
			if (fansIdList.length != 0) {
				for (int i = 0; i < fansIdList.length; i++) {
					if (str.equals(fansIdList[i])) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * 获得加粉记录的Id
	 */
	
	 public void getAddFansId(final Context context) {
		
		// The query asks only for IDs of users followed by the current user, whose Id is read from
		// ConnectUtils.
		String url="http://api.example/api/v2.1/Fans?" +
				"idOnly=true&userId=" + ConnectUtils.getUserInfo(context, "Id");
		
		Log.i("FansRank", "---33获取加粉记录Id的请求Url："+url);
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						LogUtils.showCenterToast(context, "数据请求失败，请稍后重试！");
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t) {

						Log.i("FansRank", "--33--请求服务器返回数据t："+t.toString());
						
						try {
							JSONObject jo = new JSONObject(t.toString());
							if (jo != null && jo.length() > 0) {
								String code = jo.getString("Code");
								// Code "0" is treated as success; any other code shows the
								// server's Message instead.
								if (code.equals("0")) {
									JSONObject jsonDate = jo
											.getJSONObject("Data");
									if (jsonDate.length() > 0
											&& jsonDate != null) {
										JSONArray jsonArray = jsonDate
												.getJSONArray("FansIdList");
										if (jsonArray != null
												&& !jsonArray.equals("")
												&& !jsonArray.equals("null")
												&& jsonArray.length() != 0) {

											fansIdList = new String[jsonArray
													.length()];
											Log.i("FansRank", "--33--请求服务器返回数据fansList："+jsonArray);
											for (int i = 0; i < jsonArray
													.length(); i++) {
												fansIdList[i] = jsonArray
														.getString(i);
											}
										} else {
											Log.i("FansRank", "---1231231312---无加粉记录------：");
											fansIdList = new String[jsonArray.length()];
										}
										// Calls the base method directly, because the override
										// would send a new request and its reply would repeat this
										// endlessly.
										FansRankAdapter.super.notifyDataSetChanged();
									}
								} else {
									
									LogUtils.showCenterToast(context,
											jo.getString("Message"));
									Log.i("FansRank", "--33--加粉数据加载异常："+jo.getString("Message")+"-code—"+jo.getString("Code"));
									
								}
							} else {
								LogUtils.showCenterToast(context,
										"数据加载异常，清稍后重试！");
							}
						} catch (JSONException e) {
							// A missing key or malformed reply ends up here; fansIdList keeps its
							// earlier value and no redraw happens.
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Implemented by the caller to handle the add-button click for a row.
	 */
	public interface CallBack {
		public void click(View v);
	}

	@Override
	public void onClick(View v) {
		callBack.click(v);
	}

	@Override
	public void notifyDataSetChanged() {
		// The fetch is async, so this redraw still uses the previous IDs; the reply redraws again.
		getAddFansId(context);
		Log.i("FansRank", "===适配器加粉记录数据更新000");
		super.notifyDataSetChanged();
	}

}
