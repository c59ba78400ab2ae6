package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evdatix.zhuweishang.fragment.MineFragment;
import com.evdatix.zhuweishang.util.SysApplication;

/**
 * 个人中心
 *
 */
public class PerCenterActivity extends FragmentActivity {
	private FragmentTransaction transition;
	private MineFragment mineFragment;
	private FragmentManager manger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_personal_center);
    	manger=getSupportFragmentManager();
    	transition=manger.beginTransaction();
    	mineFragment=(MineFragment)manger.findFragmentById(R.id.personal_center_frame);
    	if(mineFragment==null){
    		mineFragment=new MineFragment();
    		transition.add(R.id.personal_center_frame, mineFragment);
    	}else{
    		transition.show(mineFragment);
    	}
    	transition.commit();
    	
    	SysApplication.getInstance().addActivity(this);
    }
}
