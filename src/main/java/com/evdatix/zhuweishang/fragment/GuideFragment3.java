/*
 * Last guide page, with two buttons that each check for a network first. With a network, the login
 * button opens the login screen and the register button opens the main screen. Either one then
 * finishes the hosting activity. Without a network, both show the same toast and stay on this
 * page.
 */
package com.evdatix.zhuweishang.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evdatix.zhuweishang.activity.LoginActivity;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.util.LogUtils;

public class GuideFragment3 extends Fragment{
	
	private Button login_bt;
	private Button register_button;
	private SharedPreferences preferences;

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide3_fragment, null);
		ViewGroup vGroup = (ViewGroup)view.getParent(); 
			if(vGroup!=null) 
				vGroup.removeAllViewsInLayout(); 
		
		//查找控件
		login_bt = (Button)view.findViewById(R.id.login_bt);
		register_button = (Button)view.findViewById(R.id.register_button);
		
		//设置监听事件
		login_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//检测网络
				boolean isNetAvaliable = NetCheckUtil.isOpenNetwork(getActivity());
				//判断网络
				if(isNetAvaliable) {
					//进入登录界面
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					// Finishing right after starting the next screen takes the guide off the back
					// stack, so Back does not return to it.
					startActivity(intent );
					//关闭当前显示的页面
					getActivity().finish();
				}else {
					//提示用户当前网络有问题
					LogUtils.showCenterToast(getActivity(), getResources().getString(R.string.network_condition));
				}
			}
		});
		
		//点击直接注册进入主页面
				register_button.setOnClickListener(new View.OnClickListener() {
					
					// Same network check as the login button; only the target screen differs, and
					// it is the main screen, not a registration form.
					@Override
					public void onClick(View view) {
						//检测网络
						boolean isNetAvaliable = NetCheckUtil.isOpenNetwork(getActivity());
						//判断网络
						if(isNetAvaliable) {
								//进入主页面
								Intent intent = new Intent(getActivity(), MainActivity.class);
								startActivity(intent);
								//关闭当前界面
								getActivity().finish();
						}else {
							//提示用户当前网络有问题
							LogUtils.showCenterToast(getActivity(), getResources().getString(R.string.network_condition));
						}
					}
				});
		
		return view;
	}

	
}
