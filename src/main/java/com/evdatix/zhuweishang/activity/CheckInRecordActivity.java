/*
 * Shows the signed-in user's daily check-in status, the current month's check-in history and the
 * base reward points, and lets the user check in by tapping the title banner. Every server call
 * goes through ApiClientUtil with a callback. onCreate starts the status, rule and record
 * requests, and onResume asks for the status again. Successful check-in and record responses are
 * passed from a short-lived thread to the handler as a Message whose arg1 picks the branch, so
 * list and adapter updates run on the handler's thread. After a check-in the list is cleared and
 * the month's records are fetched again, which refills the list and the adapter.
 */
package com.evdatix.zhuweishang.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdatix.zhuweishang.adapter.CheckInRecordAdapter;
import com.evdatix.zhuweishang.domin.CheckInRecord;
import com.evdatix.zhuweishang.myview.ListViewForScrollView;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.ImageUtil;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.Util;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInRecordActivity extends Activity implements OnClickListener {

	private RelativeLayout checkIn_record_title_bg;
	private ImageButton checkIn_record_lb;
	private ImageView checkIn_record_imageview1;
	private ListViewForScrollView checkIn_listView;
	private TextView checkIn_Allreward;
	/**
	 * Backing list shared with the record adapter; the record branch of the handler appends to it,
	 * so it must be cleared before a re-fetch or entries would repeat.
	 */
	private List<CheckInRecord> list = new ArrayList<CheckInRecord>();
	private TextView top_basePoints;
	/**
	 * Values stored in Message.arg1 to tell the handler whether the payload is a check-in result
	 * (a JSONObject) or a month of records (a JSONArray).
	 */
	private int CHECKIN_SUCCESS = 1;
	private int GET_RECORD_SUCCESS = 3;
	/**
	 * Set from the State field of the status response; changeBg reads it together with severalDays
	 * and severalPointsSum to choose the banner image and summary text.
	 */
	private boolean isCheck;
	private String severalDays = "0";
	private String TAG = "checkInRecord";
	private CheckInRecordAdapter checkInAdapter;
	private Context context = this;
	private String severalPointsSum;
	private String checkInPoints;
	private String basePoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkin_record);
		initView();
		// Each request here runs asynchronously, so the order of these calls does not fix the
		// order in which their callbacks arrive.
		isCheckIn(ConnectUtils.getUserInfo(this, "Id"));
		contralCheckInRule();
		getCheckInRecordData(ConnectUtils.getUserInfo(this, "Id"), Util.getCurrentTime(), false);

	}

	private void initView() {
		checkIn_record_title_bg = (RelativeLayout) findViewById(R.id.checkIn_record_title_bg);
		checkIn_record_title_bg.getLayoutParams().width = ImageUtil.setImageWidth(this);
		checkIn_record_title_bg.getLayoutParams().height = ImageUtil.setImageHeight(this);
		checkIn_record_imageview1 = (ImageView) findViewById(R.id.checkIn_record_imageview1);
		checkIn_record_imageview1.getLayoutParams().width = ImageUtil.setImageWidth(this);
		checkIn_record_imageview1.getLayoutParams().height = ImageUtil.setImageHeight2(this, 4);
		checkIn_Allreward = (TextView) findViewById(R.id.checkIn_Allreward);
		checkIn_record_lb = (ImageButton) findViewById(R.id.checkIn_record_lb);
		top_basePoints = (TextView) findViewById(R.id.top_basePoints);
		checkIn_listView = (ListViewForScrollView) findViewById(R.id.checkIn_listView);
		checkIn_listView.setDivider(null);
		// Tapping the banner submits a check-in; changeBg and the check-in handler turn off its
		// clicks once a check-in is recorded.
		checkIn_record_title_bg.setOnClickListener(this);
		checkIn_record_lb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkIn_record_lb:
			finish();
			break;
		case R.id.checkIn_record_title_bg:
			checkInByRecord(ConnectUtils.getUserInfo(this, "Id"));
			break;
		default:
			break;
		}
	}

	/**
	 * 签到的时候访问网络
	 * 
	 * @param userId
	 */
	private void checkInByRecord(String userId) {
		String url = "http://app.example/api/v2.1/CheckIn?userId=" + userId;
		ApiClientUtil api = new ApiClientUtil();
		// Sends the check-in as a POST; the failure callback only defers to the base class, so a
		// failed request shows the user no message.
		api.Post(this, url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			@SuppressLint("NewApi")
			public void onSuccess(Object t) {
				Log.i(TAG, "返回的信息：" + t.toString());
				try {
					// The whole response is parsed as JSON; a missing Code, Message or Data field
					// raises JSONException, which is only printed.
					JSONObject object = new JSONObject(t.toString());
					String code = object.getString("Code");
					String message = object.getString("Message");
					// Only a Code of "0" together with the server's exact success message counts
					// as a check-in; any other combination shows the server's message as a toast.
					if (code.equals("0") && message.equals("签到成功")) {
						final JSONObject data = object.getJSONObject("Data");
						if (data != null && data.length() > 0) {
							// The thread does nothing but post the Data object to the handler,
							// where the view updates happen.
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.arg1 = CHECKIN_SUCCESS;
									msg.obj = data;
									handler.sendMessage(msg);
								};
							}.start();
							LogUtils.showCenterToast(CheckInRecordActivity.this, message);
						} else {
							LogUtils.showCenterToast(CheckInRecordActivity.this, "数据加载异常，请稍后重试");
						}
					} else {
						Log.i(TAG, "--获取签到记录失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this, message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取recordActivity中的签到记录
	 */
	private void getCheckInRecordData(String userId, String month, boolean isFresh) {

		// Both callers pass Util.getCurrentTime() as the month, so only records for the current
		// month are requested; isFresh does not affect the request.
		String url = "http://app.example/api/v2.1/CheckIn/Record?userId=" + userId + "&month=" + month;

		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "返回的信息：" + t.toString());
				try {
					JSONObject object = new JSONObject(t.toString());
					String code = object.getString("Code");
					if (code.equals("0")) {
						final JSONArray data = object.getJSONArray("Data");
						// An empty record array sends no message, so the adapter is neither
						// created nor replaced for that response.
						if (data != null && data.length() > 0) {
							new Thread() {
								public void run() {
									Message msg = new Message();
									msg.arg1 = GET_RECORD_SUCCESS;
									msg.obj = data;
									handler.sendMessage(msg);
								};
							}.start();
						}
					} else {
						Log.i(TAG, "--获取签到记录失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this, object.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 签到成功后
			if (msg.arg1 == CHECKIN_SUCCESS) {
				// Check-in branch: shows the consecutive days and points from the check-in
				// response, switches the banner to its checked-in image and turns off its clicks.
				JSONObject data = (JSONObject) msg.obj;
				try {
					// 解析页面签到数据
					String checkInPoints = data.getString("CheckInPoints");

					String severalDays = data.getString("SeveralDays");

					checkIn_Allreward.setText("已连续签到" + severalDays + "天,已领取" + checkInPoints + "积分");
					checkIn_record_title_bg.setBackgroundResource(R.drawable.yiqiandao_checkin_recrod);
					checkIn_record_title_bg.setClickable(false);
					// The list is emptied before the month's records are requested again, because
					// the record branch appends rather than replaces; the existing adapter is then
					// refreshed on the now-empty list until the new records arrive.
					if (list != null && list.size() > 0) {
						list.clear();
					}
					// 根据当前时间获取本月的签到记录
					getCheckInRecordData(ConnectUtils.getUserInfo(CheckInRecordActivity.this, "Id"),
							Util.getCurrentTime(), false);

					// 本月还没有签到记录时适配器尚未创建
					if (checkInAdapter != null) {
						checkInAdapter.setItemList(list);
						checkInAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.arg1 == GET_RECORD_SUCCESS) {

				// Records branch: turns each element's Date, SeveralDays and Points into a
				// CheckInRecord appended to the shared list, then builds a new adapter on that
				// list and sets it on the list view. A JSONException stops the loop, but records
				// added before it are still shown.
				JSONArray data = (JSONArray) msg.obj;
				try {
					for (int i = 0; i < data.length(); i++) {
						JSONObject recordObject = data.getJSONObject(i);

						CheckInRecord record = new CheckInRecord();
						record.setCheckIn_time(recordObject.getString("Date"));
						record.setCheckIn_state(recordObject.getString("SeveralDays"));
						record.setCheckIn_reward(recordObject.getString("Points"));
						list.add(record);
						Log.i(TAG, "数据封装到list：" + list);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				checkInAdapter = new CheckInRecordAdapter(CheckInRecordActivity.this, list);
				checkIn_listView.setAdapter(checkInAdapter);

			}

		}
	};

	/**
	 * 获取是否签到过的状态
	 * 
	 * @param id
	 * @return
	 */
	private boolean isCheckIn(String id) {

		// Reads the current state with a GET on the same check-in path that checkInByRecord posts
		// to.
		String url = "http://app.example/api/v2.1/CheckIn?userId=" + id;
		ApiClientUtil api = new ApiClientUtil();
		api.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "返回的信息：" + t.toString());
				try {
					JSONObject object = new JSONObject(t.toString());
					// On Code "0" the status fields are stored on the activity and changeBg
					// redraws the banner from them; otherwise the server's message is shown.
					if (object.getString("Code").equals("0")) {
						JSONObject data = object.getJSONObject("Data");
						boolean checkInState = data.getBoolean("State");
						Log.i(TAG, "获取的json数据是：data:" + data);
						severalDays = data.getString("SeveralDays");
						severalPointsSum = data.getString("SeveralPointsSum");
						isCheck = checkInState;
						changeBg();
						Log.i(TAG,
								"获取的签到状态是：1111--isCheck:" + isCheck + "serveralDays:" + severalDays + "SeveralPointsSum:"
										+ severalPointsSum);

					} else {
						Log.i(TAG, "获取签到状态失败：--json--:" + object);
						LogUtils.showCenterToast(CheckInRecordActivity.this, object.getString("Message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		return isCheck;

	}

	/**
	 * 更改控件背景
	 */
	private void changeBg() {
		// Views change only when ConnectUtils reports a login; otherwise the user gets a toast
		// asking them to log in again.
		if (ConnectUtils.isLogin(this)) {
			Log.i(TAG, "获取的签到状态是：2222---" + isCheck);

			if (isCheck) {
				checkIn_Allreward.setText("已连续签到" + severalDays + "天,已领取" + severalPointsSum + "积分");
				checkIn_record_title_bg.setBackgroundResource(R.drawable.yiqiandao_checkin_recrod);
				checkIn_record_title_bg.setClickable(false);
			} else {
				checkIn_record_title_bg.setBackgroundResource(R.drawable.weiqiandao_checkin_record);
				checkIn_Allreward.setText(R.string.chekIn_record_all_reward1);
			}
		} else {
			LogUtils.showCenterToast(this, "数据异常， 请退出后重新登录后");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// changeBg runs at once on whatever earlier responses left in the fields (isCheck starts
		// false, severalDays "0"), and runs again from the status callback when fresh values
		// arrive.
		isCheckIn(ConnectUtils.getUserInfo(this, "Id"));
		changeBg();
	};

	/**
	 * 获取签到规则
	 */
	private void getCheckInRule() {
		final String url = "http://app.example/api/v2.1/Global/CheckInRule";
		ApiClientUtil apiClientUtil = new ApiClientUtil();
		apiClientUtil.Get(context, url, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i(TAG, "-----网络访问失败--");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i(TAG, "-----加载网络数据--" + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject != null && jsonObject.length() > 0) {
						if (jsonObject.getString("Code").equals("0")) {
							JSONObject data = jsonObject.getJSONObject("Data");
							if ((data.length() > 0) && (data != null) && (!data.equals("")) && (!data.equals(null))) {
								 // Both values are kept in fields, but only basePoints is shown,
								 // in top_basePoints.
								 basePoints = data.getString("BasePoints");
								 checkInPoints = data.getString("CheckInPoints");
								Log.i(TAG, "---签到奖励+" + checkInPoints + "基础奖励：" + basePoints);
								
								top_basePoints.setText(basePoints);
							}
						} else {
							LogUtils.showCenterToast(CheckInRecordActivity.this, "数据加载异常，异常码："+jsonObject.getString("Message"));
						}
					} else {
						LogUtils.showCenterToast(CheckInRecordActivity.this, "数据请求异常，请稍后重试");
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Starts the rule request and sets the label from the field straight away; the rule callback
	 * sets the label again with the server's value when it arrives.
	 */
	private void contralCheckInRule(){
		getCheckInRule();
		top_basePoints.setText(basePoints);
	}
}
