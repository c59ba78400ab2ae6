/*
 * Drives a password reset: the user requests a verification code for a phone number, then submits
 * that code together with a new password entered twice. The code request is an asynchronous POST
 * whose callback reports the outcome to handler, which on success starts a 60-second countdown on
 * the request button. Submitting first validates the input with checkResetData, then runs the
 * blocking resetPassWord call on a worker thread and posts the result to the same handler, which
 * closes the screen on success. Both the back key and the back image go through clHandler to a
 * confirmation dialog before leaving.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.TimeCountUtil;

import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassWordActivity extends Activity implements View.OnClickListener {

	private Button forgot_getCheckNum;
	private Button forgot_button;
	private ImageButton forgot_password_lb;
	private EditText forgot_phone_number;
	private EditText forgot_check_num;
	private EditText reset_psw1;
	private EditText reset_psw2;
	/**
	 * These are fields rather than locals because the reset worker thread reads them after onClick
	 * returns; each click overwrites them from the inputs.
	 */
	private String phone = "";
	private String check_code = "";
	private String psw1 = "";
	private String psw2 = "";
	private JSONObject mJsonObject = new JSONObject();
	/**
	 * Message.arg1 values shared by the code-request path and the reset path; handler branches on
	 * them, so they must stay distinct and non-zero.
	 */
	private static final int GET_CODE_SUCCESS = 1;
	private static final int GET_CODE_FILED = -1;
	private static final int RESET_SUCCESS = 2;
	private static final int RESET_FAILED = -2;
	private MyDialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		initView();
	}

	private void initView() {
		forgot_getCheckNum = (Button) findViewById(R.id.forgot_getCheckNum);
		forgot_password_lb = (ImageButton) findViewById(R.id.forgot_password_lb);
		forgot_button = (Button) findViewById(R.id.forgot_button);
		forgot_phone_number = (EditText) findViewById(R.id.forgot_phone_number);
		forgot_check_num = (EditText) findViewById(R.id.forgot_check_num);
		reset_psw1 = (EditText) findViewById(R.id.reset_psw1);
		reset_psw2 = (EditText) findViewById(R.id.reset_psw2);
		forgot_getCheckNum.setOnClickListener(this);
		forgot_button.setOnClickListener(this);
		forgot_password_lb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgot_password_lb:
			// Routed through clHandler so the back image and the back key show the same
			// confirmation dialog.
			clHandler.sendEmptyMessage(0);
			break;
		case R.id.forgot_getCheckNum:
			phone = forgot_phone_number.getText().toString();
			// An empty phone number is ignored without any toast.
			if (phone != null && !phone.equals("")) {
				getResetCoder(phone);
			}
			break;
		case R.id.forgot_button:
			phone = forgot_phone_number.getText().toString();
			check_code = forgot_check_num.getText().toString();
			psw1 = reset_psw1.getText().toString();
			psw2 = reset_psw2.getText().toString();
			// checkResetData re-reads the phone and both passwords and toasts the first problem it
			// finds; the code check comes after it, so an empty code is rejected with no toast.
			if (checkResetData() && check_code != null && !check_code.equals("")) {
				// resetPassWord blocks on network I/O, so it runs off the main thread, and only
				// Messages cross back to the UI.
				new Thread() {
					public void run() {
						Message msg = new Message();
						JSONObject jsonObject = resetPassWord(phone,
								psw1, check_code);
						// Null means the request threw or the body was not JSON; both cases are
						// reported as a network problem.
						if (jsonObject == null) {
							msg.arg1 = RESET_FAILED;
							msg.obj = "请检查您的网络设置";
							handler.sendMessage(msg);
							return;
						}
						try {
							if (jsonObject.getString("Code").equals("0")) {
								msg.arg1 = RESET_SUCCESS;
								handler.sendMessage(msg);
							} else {
								msg.arg1 = RESET_FAILED;
								msg.obj = jsonObject
										.getString("Message");
								handler.sendMessage(msg);
							}
						} catch (JSONException e) {
							// A reply without Code, or without Message on the failure branch, ends
							// the thread without sending a message, so the user sees nothing.
							e.printStackTrace();
						}
					};
				}.start();
			}
			break;
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == GET_CODE_SUCCESS) {
				// A countdown of 60000 ms in 1000 ms ticks, bound to the code-request button.
				TimeCountUtil timeCountUtil = new TimeCountUtil(60000, 1000,
						ForgotPassWordActivity.this, forgot_getCheckNum);
				timeCountUtil.start();
				JSONObject jsonObject = (JSONObject) msg.obj;
				mJsonObject = jsonObject;
			} else if (msg.arg1 == GET_CODE_FILED) {
				String message = (String) msg.obj;
				LogUtils.showCenterToast(ForgotPassWordActivity.this, message);
			} else if (msg.arg1 == RESET_SUCCESS) {
				Log.i("ResetPass", "修改成功");
				LogUtils.showCenterToast(ForgotPassWordActivity.this,
						"密码重置成功，请牢记密码并登陆！");
				finish();
			} else if (msg.arg1 == RESET_FAILED) {
				String message = (String) msg.obj;
				LogUtils.showCenterToast(ForgotPassWordActivity.this, message);
			}
		}
	};

	public JSONObject resetPassWord(final String phone, final String psw,
			final String code) {
		// The body is built by hand; JSONObject.quote escapes each value and wraps it in double
		// quotes, so a password such as a"b becomes "a\"b" and the JSON stays valid.
		String postString = "{\"LoginId\":" + JSONObject.quote(phone) + ",\"LoginPwd\":"
				+ JSONObject.quote(psw) + ",\"CodeData\":" + JSONObject.quote(code) + "}";
		Log.i("ResetPass", "重置密码请求" + phone);
		String responce = null;
		try {
			// A synchronous network call; the caller's worker thread keeps it off the main thread.
			responce = ConnectUtils
					.getResponceString(this,
							"http://service.example/api/v2.1/Account/ResetPassword",
							"POST", postString);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.i("Register", String.valueOf(responce));
		JSONObject jsonObject = null;
		try {
			// Returns null both on an I/O failure and on a body that is not JSON, so callers
			// cannot tell the two apart.
			jsonObject = responce == null ? null : new JSONObject(responce);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	// 获取验证码
	public void getResetCoder(String phone) {
		// Uri.encode percent-escapes the number so characters such as + or spaces do not break the
		// query string.
		String url = "http://service.example/api/v2.1/Account/GetResetPasswordCode?phone="
				+ Uri.encode(phone);
		ApiClientUtil api = new ApiClientUtil();
		api.Post(this, url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				LogUtils.showCenterToast(ForgotPassWordActivity.this,
						"请检查您的网络设置");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Reginster", "验证码获取---" + t.toString());
				try {
					final JSONObject jsonObject = new JSONObject(t.toString());
					// Read on the callback thread; a missing Code throws here and is only printed.
					final String code = jsonObject.getString("Code");
					new Thread() {

						public void run() {
							Message msg = new Message();
							// An empty Code sends no message, leaving the user without feedback.
							if (code == null || code.equals("")) {

							} else if (code.equals("0")) {
								msg.arg1 = GET_CODE_SUCCESS;
								msg.obj = jsonObject;
								handler.sendMessage(msg);
							} else {
								try {
									msg.arg1 = GET_CODE_FILED;
									msg.obj = jsonObject.getString("Message");
									handler.sendMessage(msg);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						};
					}.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 验证数据
	public boolean checkResetData() {
		// The checks run in order: phone present, both passwords present, passwords equal; only
		// the first failure is toasted, and true comes back only when all three pass.
		boolean is_right = false;
		phone = forgot_phone_number.getText().toString();
		psw1 = reset_psw1.getText().toString();
		psw2 = reset_psw2.getText().toString();
		if (phone == null || phone.equals("")) {
			LogUtils.showCenterToast(this, "请输入是手机号");
		} else if (psw1 == null || psw2 == null || psw1.equals("")
				|| psw2.equals("")) {
			LogUtils.showCenterToast(this, "密码不能为空");
		} else if (psw1.equals(psw2)) {
			is_right = true;
		} else {
			LogUtils.showCenterToast(this, "两次输入的密码不一致");
		}
		return is_right;
	}

	/**
	 * What 0 is the only case; each time it builds a new dialog and keeps it in myDialog so the
	 * listener can dismiss it.
	 */
	Handler clHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				myDialog = new MyDialog(ForgotPassWordActivity.this,
						"确定要放弃操作吗？", R.style.Mydialog,
						new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View view) {
								switch (view.getId()) {
								// button1 confirms leaving and closes the screen; button2 only
								// closes the dialog.
								case R.id.dialog_button1:
									myDialog.dismiss();
									finish();
									break;
								case R.id.dialog_button2:
									myDialog.dismiss();
									break;
								}
							}
						});
				myDialog.show();
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is intercepted; repeat events from a held key fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			clHandler.sendEmptyMessage(0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
