/*
 * Fetches phone numbers for a number segment and count from a server, shows them in a list, and
 * can write them all into the device contacts or remove contacts added earlier. At start 50
 * numbers are requested with prefix 0. The get button checks the segment and count before it asks
 * again. Import and clear both need activation state 2 and a confirm dialog. Each then shows a
 * progress dialog, does the contacts work on a worker thread and posts message 1 to the handler,
 * which closes both dialogs on the UI thread.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evdatix.zhuweishang.adapter.RegionalAdapter;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyProgressDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.PhoneCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 精准加粉页
 */
public class AccurateAddFansActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Tracks whether the segment input area is visible; it starts true and each press of the arrow
	 * button flips it.
	 */
	boolean isShow = true;
	private LinearLayout accurate_addfans_down_layout, accurate_import_bt,
			accurate_delete_bt;
	private ImageButton accurate_addfans_down_bt2, accurate_addfans_lbt;
	private ListView accurate_addfans_listview;
	private EditText accurate_addfans_input_one, accurate_addfans_input_two;
	private Button accurate_getphone_bt;
	private String TAG = "Accurate";
	private Context context = this;
	private List<String> rList = new ArrayList<String>();
	private RegionalAdapter regionalAdapter;
	private InputMethodManager manager; // 控制软键盘的管理器
	/**
	 * Hold the last segment and count that passed validation, parsed from the two inputs when the
	 * get button is pressed.
	 */
	private int prefix = 0, count = 0; // 声明全局变量，用以储存输入的值
	private MyDialog myDialog; // 声明一个自定义对话框
	public int DIMISS_DIALOG=0 ,DIMISS_DIALOG_UNCOMMON=1, DiMISS_DIALOG_ADDFENS = 2;  // 定义全局变量
	private MyProgressDialog progressDialog = null;
	
	// 处理后台线程完成后的UI更新
			private Handler handler = new Handler(){
				// Message 1 comes from the import and clear worker threads when their contacts
				// work ends. Handling it here closes the confirm and progress dialogs on the UI
				// thread, because the worker must not touch views.
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						dismissDialog(myDialog);
						// 停止进度信息
						stopProgressDialog();
						break;
					default:
						break;
					}
				}
			};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accurate_addfans);

		initAccurateView();
		// The first load asks for 50 numbers with prefix 0 and replaces the list.
		getAccuratePhone(0, 50, false);

	}

	/**
	 * 精准加粉界面的初始化，获得控件
	 */
	private void initAccurateView() {
		/** 精准加粉获得*/
		accurate_addfans_lbt = (ImageButton) findViewById(R.id.accurate_addfans_lbt);
		accurate_addfans_lbt.setOnClickListener(this);
		
		accurate_addfans_down_bt2 = (ImageButton) findViewById(R.id.accurate_addfans_down_bt2);
		accurate_addfans_down_bt2
				.setOnClickListener(new DownLayoutOnClickListener());
		accurate_addfans_down_layout = (LinearLayout) findViewById(R.id.accurate_addfans_down_layout);
		accurate_addfans_input_one = (EditText) findViewById(R.id.accurate_addfans_input_one);
		accurate_addfans_input_two = (EditText) findViewById(R.id.accurate_addfans_input_two);
		accurate_getphone_bt = (Button) findViewById(R.id.accurate_getphone_bt);
		accurate_getphone_bt.setOnClickListener(this);
		accurate_addfans_listview = (ListView) findViewById(R.id.accurate_addfans_listview);
		regionalAdapter = new RegionalAdapter(context, rList);
		accurate_addfans_listview.setAdapter(regionalAdapter);
		accurate_import_bt = (LinearLayout) findViewById(R.id.accurate_import_bt);
		accurate_delete_bt = (LinearLayout) findViewById(R.id.accurate_delete_bt);
		accurate_import_bt.setOnClickListener(this);
		accurate_delete_bt.setOnClickListener(this);

		// 获取当前界面控制软键盘的 InputMethodManager 的实例
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}
	/**用以获取处理点击事件的监听器*/
	@Override
	public void onClick(View v) {

		// A fast repeat press on the same view id is only logged, so a double tap can't send two
		// requests or start two contact threads.
		if (ButtonUtil.isFastDoubleClick(v.getId())) {
			Log.v(TAG, "点击过快");
		} else {

			switch (v.getId()) {

			case R.id.accurate_addfans_lbt:
				finish();
				break;

			case R.id.accurate_getphone_bt:
				String prefixString = accurate_addfans_input_one.getText()
						.toString();
				String countString = accurate_addfans_input_two.getText()
						.toString();

				// Checks run in order: the segment must be over 6 characters, then pass
				// PhoneCheck.checkSegment, then the count must be non-empty, and only then are
				// both parsed. For example "1380013" with "50" passes and requests 50 numbers.
				if (isTrueNumText(prefixString)) {
					if (PhoneCheck.checkSegment(prefixString)) {
						if (countString != null && !countString.equals("")
								&& countString.length() > 0) {
							prefix = Integer.parseInt(prefixString);// 号段值
							count = Integer.parseInt(countString);// 获取的号码数
							// isNullCount returns false only for 1 to 200, so 0, -5 or 201 each
							// show a toast and stop here.
							if (!isNullCount(count)) {

								Log.i(TAG, "--输入的号段：" + prefix + "--获取数量："
										+ count);
								// 向后台发出请求--号段为prefix,数量为count
								getAccuratePhone(prefix, count, false);
								// The request runs asynchronously, so this redraws the current
								// list; the success callback notifies again once new numbers
								// arrive.
								regionalAdapter.notifyDataSetChanged();
								hideKeyboard();
								accurate_addfans_down_layout.setVisibility(View.GONE);
							}
						} else {
							LogUtils.showCenterToast(context, "获取的号码数不能为空！");
						}
					} else {
						LogUtils.showCenterToast(context, "输入的号段格式不正确！");
					}
				}
				break;
			/** 精准加粉导入按钮 */
			case R.id.accurate_import_bt:

				// Only activation state 2 may import; any other value opens ActivateActivity and
				// closes this screen.
				int IsLogin = ConnectUtils.getActivateState(this);
				if (IsLogin == 2) {
					myDialog = new MyDialog(context, "确定要添加号码到通讯录？",
							R.style.Mydialog, new MyDialog.MyDialogListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.dialog_button1:
										// 按钮1点击之后要触发的方法
										startProgressDialog();
										// Inserting many contacts is slow, so it runs off the UI
										// thread; the handler message afterwards is the only way
										// the dialogs get closed.
										Thread thread = new Thread(new Runnable() {
											
											@Override
											public void run() {
												// getAddPhone builds name and phone maps from the
												// adapter's list, then insertMuch writes each one as
												// a contact.
												insertMuch(getAddPhone());
												handler.sendEmptyMessage(1);
												
											}
										});
										thread.start();
										
										break;
									case R.id.dialog_button2:
										// 按钮2对应的方法
										dismissDialog(myDialog);
										break;

									default:
										break;
									}
								}

							});
					myDialog.show();
				} else {
					Intent intent = new Intent(this, ActivateActivity.class);
					startActivity(intent);
					this.finish();
				}

				break;
			/** 精准加粉清空按钮 */
			case R.id.accurate_delete_bt:

				// Clearing is gated on the same activation state as importing.
				int IsLogin2 = ConnectUtils.getActivateState(this);
				if (IsLogin2 == 2) {
					myDialog = new MyDialog(context, getResources().getString(R.string.make_sure_cleanup2),
							R.style.Mydialog, new MyDialog.MyDialogListener() {

								@Override
								public void onClick(View view) {
									switch (view.getId()) {
									case R.id.dialog_button1:
										// 按钮1点击之后要触发的方法
										startProgressDialog();
										Thread thread = new Thread(new Runnable() {
											
											@Override
											public void run() {
												// Two passes delete raw contacts whose display name
												// contains the add_name string or the literal 爆粉;
												// the % wildcards let the LIKE match anywhere in the
												// name.
												deleteAllFans("%" + getResources().getString(R.string.add_name) +"%");
												deleteAllFans("%爆粉%");
												handler.sendEmptyMessage(1);
												
											}
										});
										thread.start();

										break;
									case R.id.dialog_button2:
										// 按钮2对应的方法
										dismissDialog(myDialog);
										break;

									default:
										break;
									}
								}

							});
					myDialog.show();
				} else {
					Intent intent = new Intent(this, ActivateActivity.class);
					startActivity(intent);
					this.finish();
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 实现点击获取号码时从后台服务器获取数据，并且更新列表
	 * 
	 * @param prefix
	 *            通过输入框获取输入的号段值
	 * @param count
	 *            通过输入框获取输入的获取号码的数量
	 */
	private void getAccuratePhone(int prefix, int count, final boolean isFresh) {

		final List<String> listTemp = new ArrayList<String>();
		// The city id is fixed at 0, and prefix and count go into the query string as given.
		String getUrl = "http://app.vendor.example/api/v2.1/PhoneResource/Precise?"
				+ "prefix=" + prefix
				+ "&cityId=0" + "&count=" + count;

		ApiClientUtil apiClient = new ApiClientUtil();
		// A failure is only logged and the list stays as it was; a success is parsed as JSON.
		apiClient.Get(context, getUrl, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i(TAG, "---数据请求失败！--");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String resp = t.toString();
				Log.i(TAG, "---请求返回结果resp: " + resp);
				try {
					JSONObject obj = new JSONObject(resp);
					if (obj != null && obj.length() > 0) {
						// A missing Message, Code, Data, PhoneResourceList or Phone key makes its
						// getter throw JSONException, which is only printed below, so the list is
						// left unchanged.
						String message = obj.getString("Message");
						String Code = obj.getString("Code");

						// Only Code "0" counts as success; any other code shows Message with the
						// code in a toast.
						if (Code.equals("0")) {
							JSONObject data = obj.getJSONObject("Data");
							if (data != null && data.length() > 0) {
								JSONArray jsArray = data.getJSONArray("PhoneResourceList");
								if (jsArray != null && jsArray.length() > 0) {
									// Numbers are first gathered into listTemp, so rList changes
									// only after the whole array has been read without error.
									for (int i = 0; i < jsArray.length(); i++) {
										JSONObject phoneObject = jsArray.getJSONObject(i);
										String phone = phoneObject.getString("Phone");
										listTemp.add(phone);
									}
									// isFresh为true时，清空列表后添加手机号

									if (isFresh) {
										if (listTemp != null && listTemp.size() > 0) {
											rList.clear();
											rList.addAll(listTemp);
											regionalAdapter
													.notifyDataSetChanged();
										} else {
											if (rList != null) {
												LogUtils.showCenterToast(
														context, "数据已加载完毕");
											}
										}
									} else {
										if (listTemp != null && listTemp.size() > 0) {
											if (rList != null) {
												rList.clear();
											}
											rList.addAll(listTemp);
											regionalAdapter
													.notifyDataSetChanged();
										} else {
											LogUtils.showCenterToast(context, "数据已加载完毕");
										}
									}
								} else {
									LogUtils.showCenterToast(context, "没有找到相关数据");
								}
							}
						} else {
							Log.i(TAG, "---请求返回结果resp: " + resp);
							LogUtils.showCenterToast(context, message
									+ ",错误码：" + Code);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 切换号段输入区域的显示与隐藏，并收起软键盘
	 */
	private class DownLayoutOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View paramView) {
			// Each press toggles the input area between visible and gone and swaps the arrow icon
			// to match.
			if (isShow) {
				accurate_addfans_down_layout.setVisibility(View.GONE);
				accurate_addfans_down_bt2
						.setImageResource(R.drawable.icon_pull_down_show);
				isShow = false;
			} else {
				accurate_addfans_down_layout.setVisibility(View.VISIBLE);
				accurate_addfans_down_bt2
						.setImageResource(R.drawable.icon_pull_up_unshow);
				isShow = true;
			}
			hideKeyboard();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideKeyboard() {
		// hideSoftInputFromWindow needs the focused view's window token, so it returns early when
		// nothing has focus or the window's soft input state is already hidden.
		if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				|| getCurrentFocus() == null) {
			return;
		}
		manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断输入的号段长度是否至少为7位
	 * 
	 * @param str 输入的号段
	 * @return TRUE:长度大于6位,FALSE:长度不足7位
	 */
	private boolean isTrueNumText(String str) {
		boolean isNumText = false;

		Log.i(TAG, str + "--str.length is " + str.length());
		// Length is the only check here, so "138001" (6 characters) fails and "1380013" passes;
		// the segment format is checked later by PhoneCheck.
		if (str.length() > 6) {
			isNumText = true;
			return isNumText;
		} else {
			LogUtils.showCenterToast(context, "输入的号段小于7位！");
			return isNumText;
		}
	}

	/**
	 * 用以提醒获取号码数不能为0，不能大于200条
	 */
	private boolean isNullCount(int count) {
		// A true result means the count is rejected, and a toast names the bound that was broken.
		boolean result = true;
		if (count > 0) {

			// Same as count <= 200, so 200 is still accepted.
			if (200 > count || 200 == count) {
				result = false;
				return result;
			} else {
				LogUtils.showCenterToast(context, "获取号码数一次不能超过200条！");
				return result;
			}

		} else if (count == 0) {
			LogUtils.showCenterToast(context, "获取号码数不能为零！");
			return result;
		} else {
			LogUtils.showCenterToast(context, "获取号码数不能为负！");
			return result;
		}
	}

	/**
	 * 用以将listview中的号码转换成联系人，用以向通讯录中插入
	 * 
	 * @return
	 */
	private ArrayList<Map<String, String>> getAddPhone() {
		// Map的Key定义为NickName和Phone
		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// Each number is used as both nickname and phone; insertMuch later puts the add_name
		// string in front of the nickname, so "13800138000" is saved under add_name followed by
		// "13800138000".
		for (int i = 0; i < regionalAdapter.list.size(); i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("NickName", regionalAdapter.list.get(i));
			item.put("Phone", regionalAdapter.list.get(i));
			list.add(item);
		}
		Log.i(TAG, "--插入的list.size() is " + list.size() + "--list:" + list.toString());

		return list;
	}

	/**
	 * 关闭对话框 dismissDialog的描述
	 * 
	 * @param dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// Accepts null, so callers can pass myDialog before any confirm dialog exists.
		if (dialog != null) {
			dialog.dismiss();
			Log.i("Fens", "正在调用dismissDialog方法来关闭dialog");
		}
	}


	// 启动进度条
	private void startProgressDialog() {
		Log.i("Fens", "----启动进程----");
			// The progress dialog is built lazily and set back to null when stopped, so each run
			// creates a new one. The confirm dialog is closed before it shows.
			if (progressDialog == null) {
				progressDialog = MyProgressDialog.creatDialog(context);
				progressDialog.setMessage("正在处理，请稍后....");
			}
			dismissDialog(myDialog);
			progressDialog.show();
	}

	// 停止进度条
	private void stopProgressDialog() {
		Log.i("Fens", "----停止进程----");
		// Also closes the confirm dialog, so after an import or clear the screen is left with no
		// dialog open.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		dismissDialog(myDialog);
	}
		
	/**
     * 删除全部通讯录里的粉丝
     */
	
	private void deleteAllFans(String DisplayName) {
        // 取得系统级别的uri   所以要添加权限
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        // 通过getApplication获取到contentResolver对象
        ContentResolver resolver = getApplication().getContentResolver();
        // 这里需要查出rawContact的id
        Cursor cursor = getContentResolver().query(uri, new String[] {"_id" }, "display_name like ?", new String[] {DisplayName }, null);
        // 遍历查询到的结果
        while (cursor.moveToNext()) {
                // 从cursor中获取第一个字段即rawContactId
                int rawContactId = cursor.getInt(0);
                // 删除查询到的rawContactId的联系人
                resolver.delete(uri, "display_name=?", new String[] {DisplayName});
                // Each raw contact found by the LIKE query is removed by its _id, so every name
                // containing the pattern is deleted.
                resolver.delete(uri, "_id=?", new String[] {rawContactId + "" });
        }
        // The cursor is closed only after every matched row has been deleted.
        cursor.close();
}

	/**
     * 联系人的插入
     * 
     * @param name
     * @param phone
     */
	private void insertContacts(String name, String phone) {
        // The values are reused for three inserts and cleared between them, so no column from one
        // row carries into the next.
        ContentValues values = new ContentValues();
        // 首先向RawContacts.CONTENT_URI执行一个空值插入
        // 目的是获取系统返回的rawContactId  
        Uri rawContactUri = getContentResolver().insert(RawContacts.CONTENT_URI, values);
        // The id is read from the end of the returned row URI.
        long rawContactId = ContentUris.parseId(rawContactUri);
        values.clear();
        
        // First data row: the given name, linked to the raw contact by its id and typed by the
        // structured-name MIME type.
        values.put(StructuredName.RAW_CONTACT_ID, rawContactId);   
        values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);   
        // 添加联系人姓名  插入联系人的姓名
        values.put(StructuredName.GIVEN_NAME, name);
        // 向联系人ContactsContract.Data.CONTENT_URI添上面添加的结构化姓名表数据  
        getContentResolver().insert(Data.CONTENT_URI, values);
        
        // 添加联系人电话
        values.clear();
        // Second data row: the number, stored with the mobile phone type.
        values.put(Phone.RAW_CONTACT_ID, rawContactId);
        values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
        values.put(Phone.NUMBER, phone);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        getContentResolver().insert(Data.CONTENT_URI, values);
        // 这只是添加联系人姓名和电话，Email和Photo或者其它的自己选择写进去
        values.clear();
   }
	
    /**
     * 批量向通讯录插入联系人
     * 
     * @param list
     */
    private void insertMuch(ArrayList<Map<String, String>> list) {
        Map<String, String> item = new HashMap<String, String>();
        if (list != null && list.size() > 0) {
            Log.i(TAG, "插入"+list.size()+"个联系人");
            for (int i = 0; i < list.size(); i++) {
                item = list.get(i);
                String name = item.get("NickName");
                String phoneNumbers = item.get("Phone");
                Log.i(TAG, "正在插入：" + name + " : " + phoneNumbers + "--- ");            
                insertContacts(getResources().getString(R.string.add_name) + name,phoneNumbers);       
                // The count shown runs down from the list size to 1, for example 3, 2, 1 for three
                // contacts.
                Log.i(TAG, "还有--" + (list.size()-i) + "--条！");
            }
            Log.i(TAG, "数据插入完毕");
        } else {
            LogUtils.showCenterToast(context, "暂无数据可插入");
            Log.i(TAG, "暂无数据可插入");
        }
    }

}
