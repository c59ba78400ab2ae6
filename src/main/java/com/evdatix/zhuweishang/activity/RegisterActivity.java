/*
 * Registers a phone account in two requests. Getting a code posts the phone number, and a reply
 * with Code "0" starts a 60-second countdown on the button. Registering posts LoginId, LoginPwd
 * and CodeData from a background thread after local checks. Both replies pass through sendResult,
 * which turns them into a Message for the main-thread handler; the handler shows the outcome and,
 * on success, closes the screen.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.PhoneCheck;
import com.evdatix.zhuweishang.util.TimeCountUtil;

import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册：手机号取验证码，填验证码和两次密码注册，成功后回到登录页登录
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText register_name, register_check_num, register_password1, register_password2;
	private Button getCheckNum;
	/**
	 * These values travel in Message.arg1; sendResult sets the failure value first and replaces it
	 * with a success value only when Code is "0".
	 */
	private static final int GET_CODE_SUCCESS = 1;
	private static final int REGISTER_SUCCESS = 2;
	private static final int REQUEST_FAILED = -1;

	/**
	 * Created on the main thread, so handleMessage runs there even when the message comes from the
	 * registration thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.arg1 == GET_CODE_SUCCESS) {
				// 60000 ms in total, in 1000 ms ticks, gives 60 one-second steps on the code
				// button.
				new TimeCountUtil(60000, 1000, RegisterActivity.this, getCheckNum).start();
			} else if (msg.arg1 == REGISTER_SUCCESS) {
				LogUtils.showCenterToast(RegisterActivity.this, "注册成功，请登录");
				finish();
			} else if (msg.arg1 == REQUEST_FAILED) {
				LogUtils.showCenterToast(RegisterActivity.this, (String) msg.obj);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		register_name = (EditText) findViewById(R.id.register_name);
		register_check_num = (EditText) findViewById(R.id.register_check_num);
		register_password1 = (EditText) findViewById(R.id.register_password1);
		register_password2 = (EditText) findViewById(R.id.register_password2);
		getCheckNum = (Button) findViewById(R.id.getCheckNum);
		getCheckNum.setOnClickListener(this);
		findViewById(R.id.register_button).setOnClickListener(this);
		findViewById(R.id.register_left_button).setOnClickListener(this);
		findViewById(R.id.register_login_now).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read for every button, including back and the login link, which only finish.
		final String phone = register_name.getText().toString();
		switch (v.getId()) {
		case R.id.getCheckNum:
			if (PhoneCheck.checkMobile(phone)) {
				getRegisterCode(phone);
			} else {
				LogUtils.showCenterToast(this, "手机号码格式不正确");
			}
			break;
		case R.id.register_button:
			final String code = register_check_num.getText().toString();
			final String psw = register_password1.getText().toString();
			// Checks stop at the first failure; for example, a 5-character password with a
			// matching confirmation fails on length before the two entries are compared.
			if (!PhoneCheck.checkMobile(phone)) {
				LogUtils.showCenterToast(this, "手机号码格式不正确");
			} else if (code.equals("")) {
				LogUtils.showCenterToast(this, "请输入验证码");
			} else if (psw.length() < 6) {
				LogUtils.showCenterToast(this, "密码长度不少于6位");
			} else if (!psw.equals(register_password2.getText().toString())) {
				LogUtils.showCenterToast(this, "两次输入的密码不一致");
			} else {
				// register calls getResponceString directly and waits for its returned string,
				// then reports back through the handler, so it runs on this separate thread.
				new Thread() {
					public void run() {
						register(phone, psw, code);
					}
				}.start();
			}
			break;
		default:
			finish();
			break;
		}
	}

	/** 获取注册验证码，成功后按钮开始倒计时 */
	private void getRegisterCode(String phone) {
		// The phone number is URL-encoded and appended to the code endpoint.
		new ApiClientUtil().Post(this, Global.GET_REGISTER_CODER + Uri.encode(phone), new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtils.showCenterToast(RegisterActivity.this, "请检查您的网络设置");
			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Register", "验证码获取---" + t);
				sendResult(t.toString(), GET_CODE_SUCCESS);
			}
		});
	}

	private void register(String phone, String psw, String code) {
		try {
			String json = new JSONObject().put("LoginId", phone).put("LoginPwd", psw)
					.put("CodeData", code).toString();
			// Any reply, including one with a non-zero Code, goes to sendResult, which decides
			// success.
			sendResult(ConnectUtils.getResponceString(this, Global.REGISTER, "POST", json), REGISTER_SUCCESS);
		} catch (IOException e) {
			// A null response makes sendResult report the default network message.
			sendResult(null, REQUEST_FAILED);
		} catch (JSONException e) {
			// On a JSON build error no message is sent and no toast appears.
			e.printStackTrace();
		}
	}

	/** 服务端Code为0时发送success，否则把Message作为失败提示发送 */
	private void sendResult(String response, int success) {
		// Defaults to failure with a network hint. A reply {"Code":"1","Message":"x"} keeps
		// REQUEST_FAILED and shows x, while a null or unparsable reply shows the default.
		Message msg = new Message();
		msg.arg1 = REQUEST_FAILED;
		msg.obj = "请检查您的网络 ";
		try {
			JSONObject object = new JSONObject(response == null ? "{}" : response);
			// optString compares the code as text, so both the string "0" and the number 0 in the
			// JSON match.
			if ("0".equals(object.optString("Code"))) {
				msg.arg1 = success;
			} else if (object.has("Message")) {
				msg.obj = object.getString("Message");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}
}
