/*
 * Starts the app on the guide screen by placing one GuideFragment3 in the guide frame.
 */
package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evdatix.zhuweishang.fragment.GuideFragment3;

/**
 * 启动页：显示引导页，从这里进入登录或首页
 */
public class GuideActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		// Only on first creation; after recreation the fragment manager restores the fragment
		// itself, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.guide_frame, new GuideFragment3()).commit();
		}
	}
}
