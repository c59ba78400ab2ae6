/*
 * Hosts the personal-centre screen. onCreate inflates the layout and puts a MineFragment into the
 * frame container, reusing one already found there rather than adding another. It then passes the
 * activity to addActivity on SysApplication's shared instance.
 */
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
	private FragmentTransaction transaction;
	private MineFragment mineFragment;
	private FragmentManager manger;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_personal_center);
    	manger=getSupportFragmentManager();
    	transaction=manger.beginTransaction();
    	// Looking up the frame first keeps a fragment restored after re-creation from being
    	// duplicated.
    	mineFragment=(MineFragment)manger.findFragmentById(R.id.personal_center_frame);
    	if(mineFragment==null){
    		mineFragment=new MineFragment();
    		transaction.add(R.id.personal_center_frame, mineFragment);
    	}else{
    		transaction.show(mineFragment);
    	}
    	transaction.commit();
    	
    	SysApplication.getInstance().addActivity(this);
    }
}
