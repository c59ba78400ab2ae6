/*
 * Runs a phone-number-and-password login screen and the links around it. Every click goes through
 * onClick. The back button and the back key either finish or open MainActivity first, and the
 * register and forgot-password links open their own activities. The login button checks the input,
 * then calls login on a worker thread. That thread reports back with a Message whose arg1 holds
 * one of four status constants. handler handles it on the main thread: it saves the returned
 * profile into the "User" preferences and leaves for MainActivity, or it shows a toast.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.MD5Utils;
import com.evdatix.zhuweishang.util.PhoneCheck;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText login_name, login_password1;
	private Button login_button;
	private TextView login_register;
	private TextView login_forget;
	private ImageButton login_left_button;

	/**
	 * Assigned only in handler, when a successful response carries a Data object.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Status codes carried in Message.arg1 from the login thread to handler: SERVER_SUCCESS when
	 * Code is "0", LOGIN_FILED for any other Code, SERVER_EXCEPTION for an IOException and
	 * SERVER_FILED for a JSONException.
	 */
	private static final int LOGIN_FILED = 0;
	private static final int SERVER_SUCCESS = 1;
	private static final int SERVER_FILED = -1;
	private static final int SERVER_EXCEPTION = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initView();
	}

	private void initView() {
		login_register = (TextView) findViewById(R.id.login_register);
		login_forget = (TextView) findViewById(R.id.login_forget);
		login_left_button = (ImageButton) findViewById(R.id.login_left_button);
		login_button = (Button) findViewById(R.id.login_button);
		login_name = (EditText) findViewById(R.id.login_name);
		login_password1 = (EditText) findViewById(R.id.login_password1);

		// 注册监听事件
		login_forget.setOnClickListener(this);
		login_left_button.setOnClickListener(this);
		login_register.setOnClickListener(this);
		login_button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login_left_button:
			// When ConnectUtils.isMainExit is true, this activity only finishes; otherwise
			// MainActivity is started first. Both paths set the exit state to true before
			// finishing and slide out left-to-right.
			if (ConnectUtils.isMainExit(this)) {
				Log.i("Login", "主页已存在" + ConnectUtils.isMainExit(this));
				ConnectUtils.changeMainActivityExitState(this, true);
				finish();
				overridePendingTransition(R.anim.in_left, R.anim.out_right);
			} else {
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				ConnectUtils.changeMainActivityExitState(this, true);
				finish();
				overridePendingTransition(R.anim.in_left, R.anim.out_right);

			}

			break;
		case R.id.login_register:
			// Register and forgot-password open only when NetCheckUtil reports an open network;
			// otherwise the network_condition string is toasted.
			if (NetCheckUtil.isOpenNetwork(this)) {
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
			} else {

				LogUtils.showCenterToast(LoginActivity.this, getResources().getString(R.string.network_condition));
			}

			break;
		case R.id.login_forget:
			if (NetCheckUtil.isOpenNetwork(this)) {
				Intent intent = new Intent(LoginActivity.this,
						ForgotPassWordActivity.class);
				startActivity(intent);
			} else {

				LogUtils.showCenterToast(LoginActivity.this, getResources().getString(R.string.network_condition));
			}

			break;
		case R.id.login_button:
			if (NetCheckUtil.isOpenNetwork(this)) {

				// Read on the UI thread and held as finals so the anonymous Thread below can
				// capture them.
				final String username = login_name.getText().toString();
				final String psw = login_password1.getText().toString();

				if (isNotEmpty(username) && isNotEmpty(psw)) {// 判断用户名密码是否为空

					// The user name must pass PhoneCheck.checkMobile, so only mobile numbers reach
					// the server.
					if (PhoneCheck.checkMobile(username)) {// 判断手机号码是否符合规则
						// Android forbids network calls on the main thread, so the request runs
						// here and the thread never touches views; every result goes back through
						// handler.
						new Thread() {

							@Override
							public void run() {
								Message msg = new Message();
								try {
									JSONObject jsonObject = login(username, psw);
									// Any Code other than "0" counts as a rejected login. The
									// whole response is forwarded so handler can read Data or
									// Message. A missing Code throws and ends as SERVER_FILED.
									if ("0".equals(jsonObject.getString("Code"))) {
										msg.arg1 = SERVER_SUCCESS;
										msg.obj = jsonObject;

										handler.sendMessage(msg);
										Log.i("Login",
												"Data"
														+ jsonObject
																.getString("Data"));

									} else {

										msg.arg1 = LOGIN_FILED;
										msg.obj = jsonObject;
										handler.sendMessage(msg);
									}
								} catch (IOException e) {
									e.printStackTrace();
									msg.arg1 = SERVER_EXCEPTION;
									handler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
									msg.arg1 = SERVER_FILED;
									handler.sendMessage(msg);
								}
							}
						}.start();
					} else {
						LogUtils.showCenterToast(LoginActivity.this, "手机号码格式不正确");
					}
				} else {
					LogUtils.showCenterToast(LoginActivity.this, "用户名和密码不能为空");

				}

			} else {
				LogUtils.showCenterToast(LoginActivity.this, getResources().getString(R.string.network_condition));
			}

			break;

		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.arg1 == SERVER_SUCCESS) {

				JSONObject j = (JSONObject) msg.obj;
				try {
					// If Data is missing or is not an object, this throws to the outer catch.
					// Nothing is saved, but the navigation below still runs.
					JSONObject temp = j.getJSONObject("Data");

					if (temp != null && !temp.equals("") && temp.length() > 0) {

						sharedPreferences = getSharedPreferences("User",
								MODE_PRIVATE);

						// Id, Phone, ShareLink and HeadImageUrl sit outside the inner try, so if
						// any one is missing, commit is skipped and no field is written.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("Id", temp.getString("Id"));
						editor.putString("LoginState", "true");
						editor.putString("Phone", temp.getString("Phone"));
						// Stores the MD5 of phone followed by the typed password: phone
						// "13800000000" with password "abc" hashes "13800000000abc". The password
						// is read from the field when the response arrives.
						editor.putString("UserPass", MD5Utils.toMd5(temp.getString("Phone")
								+ login_password1.getText().toString()));
						editor.putString("ShareLink",
								temp.getString("ShareLink"));
						editor.putString("HeadImageUrl",
								temp.getString("HeadImageUrl"));
						// The profile fields here are optional. The first missing one stops the
						// rest of this block, but the puts before it remain and commit still runs.
						// For example, if City is absent, fields through Province_Id are saved and
						// City through Sex are not.
						try {
							editor.putString("NickName",
									temp.getString("NickName"));
							editor.putString("AddFans",
									temp.getString("AddFans"));
							editor.putString("CompanyName",
									temp.getString("CompanyName"));
							editor.putString("Province",
									temp.getJSONObject("Province").getString(
											"Name"));
							editor.putString("Province_Id",
									temp.getJSONObject("Province").getString(
											"Id"));
							editor.putString("City",
									temp.getJSONObject("City").getString("Name"));// 市
							editor.putString("City_Id",temp.getJSONObject("City").getString("Id"));// 市
							editor.putString("Industry",
									temp.getJSONObject("Industry").getString(
											"Name"));
							editor.putString("Industry_Id",
									temp.getJSONObject("Industry").getString("Id"));
							editor.putString("Sex",
									temp.getString("Sex"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// commit writes synchronously on the main thread before the screen
						// changes.
						editor.commit();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Same leave-or-open-main choice as the back button, made after the profile is
				// saved.
				if (ConnectUtils.isMainExit(LoginActivity.this)) {
					Log.i("Login", "---主页已存在："
							+ ConnectUtils.isMainExit(LoginActivity.this));
					finish();
					overridePendingTransition(R.anim.in_left, R.anim.out_right);
				} else {

					Intent intent = new Intent(LoginActivity.this,
							MainActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.in_left, R.anim.out_right);
					ConnectUtils.changeMainActivityExitState(
							LoginActivity.this, true);
					finish();
				}

			} else if (msg.arg1 == LOGIN_FILED) {
				// The server's Message text is toasted; if it is absent, message stays null when
				// passed on.
				JSONObject object = (JSONObject) msg.obj;
				String message = null;

				try {
					message = object.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				LogUtils.showCenterToast(LoginActivity.this, message);
			} else if (msg.arg1 == SERVER_EXCEPTION) {
				LogUtils.showCenterToast(LoginActivity.this, "请检查您的网络 ");
			} else if (msg.arg1 == SERVER_FILED) {
				LogUtils.showCenterToast(LoginActivity.this, "输入的账号或密码错误 ");
			}
		}
	};

	/**
	 * 登录获取信息
	 */
	private JSONObject login(String username, String psw) throws IOException,
			JSONException {
		// Request body has the form {"loginId": username, "loginpwd": psw}. An IOException from
		// ConnectUtils propagates to the thread as SERVER_EXCEPTION. A reply that is not JSON
		// fails in the JSONObject constructor and ends as SERVER_FILED.
		String json = new JSONObject().put("loginId", username)
				.put("loginpwd", psw).toString();

		String responce = ConnectUtils
				.getResponceString(this,
						"http://api.example/api/v2.1/account/signIn", "POST", json);

		JSONObject jsonObject = new JSONObject(responce);

		return jsonObject;
	}

	/** 判断输入栏输入是否为空 */
	public boolean isNotEmpty(String string) {
		boolean flag = true;

		// False only for null or zero length; a string of spaces counts as non-empty.
		if (string == null || string.length() < 1 || string.equals("")) {
			flag = false;
			Log.i("Login", "输入为空");
		}

		return flag;
	}

	/** 返回键：结束登录页，主页不存在时先打开主页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press is handled (repeat count 0), so holding the key does not repeat
		// this. MainIsExit is read from the "ZhuWeiShang" preferences with a default of true, so
		// when no value is stored the screen only finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			SharedPreferences sharedPreferences =getSharedPreferences("ZhuWeiShang", MODE_PRIVATE);
			if(sharedPreferences.getBoolean("MainIsExit", true)){
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putBoolean("MainIsExit", true);
				edit.commit();
				finish();
				overridePendingTransition(R.anim.in_left, R.anim.out_right);
			}else {
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				startActivity(intent);
				ConnectUtils.changeMainActivityExitState(this, true);
				finish();
				overridePendingTransition(R.anim.in_left, R.anim.out_right);
			}
		}

		// The default back handling still runs after this activity has been finished above.
		return super.onKeyDown(keyCode, event);

	}
}
