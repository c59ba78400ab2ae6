/*
 * Shows a single SpreadFragment in the promote_frame container, with a back button that closes the
 * screen. onCreate inflates the layout, then initGanhuoView wires the button and, in one fragment
 * transaction, either shows the fragment already attached to the frame or adds a new one, and then
 * commits.
 */
package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.fragment.SpreadFragment;

/**
 * 推广页面
 */
public class PromoteActivity extends FragmentActivity {
    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    private ImageButton promote_return_bt;
	private SpreadFragment spreadFragment;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote);
        initGanhuoView();
    }
    
    private void initGanhuoView(){
    	promote_return_bt=(ImageButton) findViewById(R.id.promote_return_bt);
    	
    	promote_return_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		//初始化碎片管理器
		fragmentManager= getSupportFragmentManager();
		//初始化事务执行者
		transaction=fragmentManager.beginTransaction();
		//判断当前是否选择过，未选择过则new


		spreadFragment=(SpreadFragment)fragmentManager.findFragmentById(R.id.promote_frame);
		// findFragmentById returns a fragment the manager already holds in the frame, for example
		// after the activity is recreated, so adding only when it is null keeps a second copy from
		// being stacked.
		if(spreadFragment==null){
			spreadFragment=new SpreadFragment();
			transaction.add(R.id.promote_frame, spreadFragment);
		}else {
			transaction.show(spreadFragment);
		}

		//提交事务
		transaction.commit();
    }
}
