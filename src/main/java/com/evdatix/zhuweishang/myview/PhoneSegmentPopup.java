/*
 * A PopupWindow that lists phone segment strings through a PhoneSegmentAdapter in a plain
 * ListView, with item clicks going to the listener the caller supplies. The constructor inflates
 * the layout, sets focus and outside-touch behaviour and binds the adapter. showSpPop is the only
 * way to show it: it drops the popup below an anchor view, or dismisses it if it is already
 * showing. No content size is measured, because nothing here places the popup above a view.
 */
package com.evdatix.zhuweishang.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.adapter.PhoneSegmentAdapter;

import java.util.List;

/**
 * 手机号段选择的PopupWindow
 *
 */

public class PhoneSegmentPopup extends PopupWindow {

	private Context mContext;
	public AdapterView.OnItemClickListener mListener;  
	private ListView phone_segment_listView;
	public PhoneSegmentAdapter segmentAdapter;
	private List<String> list;

	public PhoneSegmentPopup(Context mContext, List<String> list, AdapterView.OnItemClickListener mListener) {  
		this.mContext = mContext;
		this.list = list;
		this.mListener = mListener;
		initView();
	}

	private void initView() {
		View conentView = LayoutInflater.from(mContext).inflate(  
				R.layout.popup_phone_segment, null); // 弹出窗体的布局文件
		this.setContentView(conentView);

		// 设置弹出窗口可获取焦点 
		this.setFocusable(true);

		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.update();

		// 设置弹出窗口的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		// The list view here is cast to a plain ListView, not MyListView.
		phone_segment_listView = (ListView) conentView.findViewById(R.id.phone_segment_listView);

		segmentAdapter = new PhoneSegmentAdapter(mContext, list);
		phone_segment_listView.setAdapter(segmentAdapter);
		phone_segment_listView.setOnItemClickListener(mListener);  
	}  

	/** 
	 * 显示在控件的下方
	 */  
	public void showSpPop(View v) {  
		if (!isShowing()) {    

			// The width is copied from the anchor each time the popup opens, so the same popup can
			// follow anchors of different widths.
			this.setWidth(v.getWidth());
			this.setHeight(LayoutParams.WRAP_CONTENT);
			// Zero offsets put the popup directly under the anchor, with left edges aligned.
			this.showAsDropDown(v, 0, 0);
		} else {  
			this.dismiss();  
		}  
	}  

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

}
