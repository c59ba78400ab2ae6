/*
 * Shows industry names in a grid and records the one the user taps. The adapter and
 * storeIndustryData both read from IndustryArray, so industry_name and industry_id must be
 * parallel arrays in the same order and of the same length. Picking an item writes its name and id
 * to the "CashInfo" preferences and closes the screen, while the back image closes it without
 * saving.
 */
package com.evdatix.zhuweishang.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;

import com.evdatix.zhuweishang.adapter.IndustryAdapter;
import com.evdatix.zhuweishang.util.IndustryArray;

public class IndustryChoiceActivity extends Activity implements View.OnClickListener{

	private ImageButton industry_choice_lb;
	private GridView industry_gridView;
	private IndustryAdapter industryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_choice);
		initView();
	}
	
	private void initView()
	{
		industry_choice_lb = (ImageButton)findViewById(R.id.industry_choice_lb);
		industry_gridView = (GridView)findViewById(R.id.industry_gridView);
		industryAdapter = new IndustryAdapter(this, IndustryArray.industry_name);
		industry_gridView.setAdapter(industryAdapter);
		industry_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("Test", "parent:"+parent+"--view:"+view+"position:"+position+"--id:"+id);
				Log.i("Test2", "点击位置"+position+"点击内容的ID："+IndustryArray.industry_id[position]+"点击内容的Name："+IndustryArray.industry_name[position]);
				// The grid position doubles as the index into both arrays, which holds because the
				// adapter was built from industry_name.
				storeIndustryData(position);
				finish();
				
			}
		});
		
		industry_choice_lb.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.industry_choice_lb:
			finish();
			break;
		}
		
	}
	
	public void storeIndustryData(int position)
	{
		SharedPreferences preferences = getSharedPreferences("CashInfo", MODE_PRIVATE);
		String industry_name = IndustryArray.industry_name[position];
		String industry_id = IndustryArray.industry_id[position];
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("Industry", industry_name);
		editor.putString("Industry_Id", industry_id);
		Log.i("PersonInfo", "行业信息已存入缓存中：industry_name"+industry_name+"--id--"+industry_id);
		// commit writes synchronously and replaces any earlier values under these keys; its
		// boolean result is not checked.
		editor.commit();
	}
}
