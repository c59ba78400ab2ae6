/*
 * Lets a logged-in user change the password. onClick checks the inputs in a fixed order and shows
 * a toast for the first check that fails: old password length, old password against the stored
 * digest, new password length, confirmation length, then whether the two new entries match. Only
 * when every check passes does changePass post to the account service. The reply is passed from
 * the callback through a short-lived thread to the Handler. On success the Handler clears the
 * stored user data and opens the login screen; on failure it shows the server's message.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.MD5Utils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PassWordChangedActivity extends Activity implements View.OnClickListener{
               private ImageButton password_changed_lb;  
               private Button change_password_button; 
               private EditText old_pw,new_pw,new_pw2; 
               /**
                * CHANGED_SUCCESS and CHANGED_FAILED are placed in Message.arg1 so the handler can
                * tell the two outcomes apart; a message carrying neither value is ignored.
                */
               private int CHANGED_SUCCESS=1;
               private int CHANGED_FAILED=-1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_changed);
		initView();
	}

	private void initView() {
		old_pw=(EditText) findViewById(R.id.old_pw);
		new_pw=(EditText) findViewById(R.id.new_pw);
		new_pw2=(EditText) findViewById(R.id.new_pw2);
		password_changed_lb=(ImageButton) findViewById(R.id.password_changed_lb);
		change_password_button=(Button) findViewById(R.id.change_password_button);	
		change_password_button.setOnClickListener(this);
		password_changed_lb.setOnClickListener(this);
		
		
	}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.password_changed_lb:
				finish();
				break;
				
			case R.id.change_password_button:
                // The phone number saved under "Phone" in the private "User" preferences is both
                // the login id sent to the server and the text put before the password when the
                // local digest is computed; if it was never saved it is "".
                SharedPreferences  sharedPre=getSharedPreferences("User", MODE_PRIVATE);
                String phone=sharedPre.getString("Phone", "");
				String psw_old=old_pw.getText().toString();
				String psw_new=new_pw.getText().toString();
				// islenthOk needs more than 5 characters, so an old password such as "abc12" (5
				// characters) is rejected here before any digest is computed.
				if(!psw_old.equals("")&&null!=psw_old&&islenthOk(old_pw)){
					// The old password is checked locally: the MD5 of the phone followed by the
					// typed password must equal the digest saved under "UserPass". For example,
					// phone 13800000000 with password abcdef hashes the string
					// "13800000000abcdef".
					if(MD5Utils.toMd5(phone+psw_old).equals(getUserPass())){
						if(islenthOk(new_pw)&&!psw_new.equals("")&&null!=psw_new){
							if(islenthOk(new_pw2)&&!new_pw2.getText().toString().equals("")&&null!=new_pw2.getText().toString()){
							  if(checkPsw(new_pw,new_pw2)){
								  changePass(phone,psw_new,psw_old);
							  }else{
								  LogUtils.showCenterToast(this, "两次输入的新密码不一致");
							  }
							}else{
								LogUtils.showCenterToast(this, "确认密码不能为空且长度少于6位");
							}
							  
							
						}else{
							LogUtils.showCenterToast(this, "输入新密码不能为空且长度不少于6位");
						}
					}else{
						LogUtils.showCenterToast(this, "输入的旧密码不正确");
					}
				}else{
					LogUtils.showCenterToast(this, "请确保旧密码输入正确");
				}
				break;
			default:
				break;
			}
			
		}
		
		public void changePass(String phoneNumber,String psw_new,String psw_old){
			AjaxParams params=new AjaxParams();
			// The server receives the typed passwords as entered, under LoginPwd and OriginalPwd;
			// the MD5 digest is used only for the local check above.
			params.put("LoginId", phoneNumber);
			params.put("LoginPwd", psw_new);
			params.put("OriginalPwd", psw_old);
			Log.i("ChangePass","访问地址："
					+ "http://api.service.example/api/v2.1/Account/ChangePassword");
			
			ApiClientUtil api=new ApiClientUtil();
			api.Post(this, "http://api.service.example/api/v2.1/Account/ChangePassword", params, new AjaxCallBack<Object>(){

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Any failed request shows the same network-settings hint, whatever errorNo or
					// strMsg contain.
					LogUtils.showCenterToast(PassWordChangedActivity.this, "请检查您的网络设置");
				}

				@Override
				public void onSuccess(Object t) {
					Log.i("ChangePass", t.toString()+"");
					try {
						// A reply that is not JSON, or that has no "Code" field, throws
						// JSONException and leads to the retry toast instead of reaching the
						// handler.
						final JSONObject object=new JSONObject(t.toString());
						final String code=object.getString("Code");
						// The thread only builds and sends a Message. The Handler was created
						// while the activity was being constructed on the main thread, so
						// handleMessage runs there, where showing toasts and starting activities
						// is allowed.
						new Thread(){
							public void run() {
								Message msg=new Message();
								// Code "0" counts as success; any other code sends the whole JSON
								// object along so the handler can read its "Message" field.
								if(code.equals("0")){
									msg.arg1=CHANGED_SUCCESS;
									handler.sendMessage(msg);
									
								}else{
									msg.obj=object;
									msg.arg1=CHANGED_FAILED;
									handler.sendMessage(msg);
								}
							};
						}.start();
					} catch (JSONException e) {
						e.printStackTrace();
						LogUtils.showCenterToast(PassWordChangedActivity.this, "密码修改失败，请稍后重试");
					}
				}
				
			});
		}
		
		private Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1==CHANGED_SUCCESS){
					// Stored user data is cleared before the login screen opens, so the user has
					// to sign in again with the new password, and finish removes this screen from
					// the back stack.
					ConnectUtils.cleanUserData(PassWordChangedActivity.this);
					LogUtils.showCenterToast(PassWordChangedActivity.this, "密码修改成功，请重新登录");
					Intent intent=new Intent(PassWordChangedActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
					}
				else if(msg.arg1==CHANGED_FAILED){
					JSONObject object=(JSONObject) msg.obj;
					String message=null;
					try {
						// If the reply has no "Message" field, the exception is only printed and
						// message stays null when it is passed to the toast.
						message=object.getString("Message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					LogUtils.showCenterToast(PassWordChangedActivity.this, message);
				}
			}
			
		};
		
	/**
	 * 判断两个输入框的内容是否非空且一致
	 */
	public boolean checkPsw(EditText psw1,EditText psw2){
		
		Log.i("ChangePass", "进入验证密码是否一致");
		boolean flag=false;
		// The checks run in order: first field empty, second field empty, then equality. Each
		// failure shows its own toast and leaves flag false.
		if(psw1.getText().toString()==null||psw1.getText().toString().equals("")){
			LogUtils.showCenterToast(this, "新密码不能为空");
		}else if(psw2.getText().toString()==null||psw2.getText().toString().equals("")){
			LogUtils.showCenterToast(this, "确认密码不能为空");
		}else{
			if(psw1.getText().toString().equals(psw2.getText().toString())){
				flag=true;
			}else{
				LogUtils.showCenterToast(this, "两次输入的密码不一致");
			}
		}
		return flag;
	}
	
	public boolean islenthOk(EditText edittext){
		boolean flag=false;
		String oldPass=edittext.getText().toString();
		// The check is length greater than 5, i.e. at least 6 characters: "12345" fails and
		// "123456" passes.
		if(oldPass.length()>5){
			flag=true;
		}
		return flag;
	}
	public static void closeView(){
		
	}
	/**
	 * 获取本地保存的用户密码摘要（手机号+密码的MD5）
	 * @return
	 */
	public String getUserPass(){
		// Returns the digest saved at login, or "" when none is stored.
		String UserPass="";
		 SharedPreferences  sharedPre=getSharedPreferences("User", MODE_PRIVATE);
		 String loacl_upass=sharedPre.getString("UserPass", "");
		 if(loacl_upass!=null&&!loacl_upass.equals("")){
			 UserPass=loacl_upass;
		 }
		 return UserPass;
	}
}
