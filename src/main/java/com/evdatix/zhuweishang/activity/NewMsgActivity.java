/*
 * Shows a news page: the header title comes from the "newsTitle" intent extra, the back button
 * closes the screen, and a NewsFragment fills the frame container.
 */
package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdatix.zhuweishang.fragment.NewsFragment;

/**
 * 显示传入的新闻标题，并在Fragment中展示新闻内容
 *
 */
public class NewMsgActivity extends FragmentActivity {
	private ImageButton news_ganhuo_return_bt;
	private TextView ganhuo_title;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private NewsFragment newsFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_ganhuo);
		initGanhuoView();
	}

	private void initGanhuoView() {
		news_ganhuo_return_bt=(ImageButton) findViewById(R.id.news_ganhuo_return_bt);
		news_ganhuo_return_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
			}
		});
		ganhuo_title=(TextView) findViewById(R.id.ganhuo_title);
		// If the caller put no "newsTitle" extra, getStringExtra returns null and the title view
		// shows empty text.
		ganhuo_title.setText(getIntent().getStringExtra("newsTitle"));
		fragmentManager=getSupportFragmentManager();
		transaction=fragmentManager.beginTransaction();
		// The frame is checked first so that a NewsFragment the FragmentManager restored after the
		// activity was re-created is shown again rather than a second copy being added on top of
		// it.
		newsFragment=(NewsFragment)fragmentManager.findFragmentById(R.id.news_ganhuo_frame);
		if(newsFragment==null){
			newsFragment = new NewsFragment();
			transaction.add(R.id.news_ganhuo_frame,newsFragment);
		}
		else {
			transaction.show(newsFragment);
			
		}
		transaction.commit();
		
	}
	

}
