/*
 * A PopupWindow that shows a list of City items through a SubAdapter inside a MyListView, and
 * hands item clicks to the listener the caller passes in. The constructor inflates the layout,
 * sets focus and outside-touch behaviour, binds the adapter and measures the content once to
 * record its size. showSpPop and showUpPop both toggle the popup: a call while it is showing
 * dismisses it instead. showUpPop relies on the height measured in the constructor to place the
 * popup above its anchor.
 */
package com.evdatix.zhuweishang.myview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.adapter.SubAdapter;
import com.evdatix.zhuweishang.domin.City;

import java.util.List;

//类CityPopup是城市选择的PopupWindow，
//由外界传入初始化信息和ListView点击事件
public class CityPopup extends PopupWindow {

	private Context mContext;
	//popupWindow弹出框要显示的信息
	public List<City> list;  
	public AdapterView.OnItemClickListener mListener;  
	private MyListView popup_city_listView;
	public SubAdapter subAdapter;

	int popupWidth;
	int popupHeight;

	public CityPopup(Context mContext, List<City> list, AdapterView.OnItemClickListener mListener) {  
		this.mContext = mContext;
		this.list = list;
		this.mListener = mListener;
		initView();
	}

	private void initView() {
		View conentView = LayoutInflater.from(mContext).inflate(  
				R.layout.popup_city_layout, null); // 弹出窗体的布局文件
		this.setContentView(conentView);

		// 设置弹出窗口可获取焦点 
		this.setFocusable(true);

		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.update();

		// 设置弹出窗口的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		popup_city_listView = (MyListView) conentView.findViewById(R.id.popup_city_listView);

		subAdapter = new SubAdapter(mContext, list);
		popup_city_listView.setAdapter(subAdapter);

		// Both specs are 0, which is MeasureSpec.UNSPECIFIED, so the content is measured at its
		// natural size. popupHeight is taken only here, so later changes to the list do not update
		// it.
		conentView.measure(0, 0);
		//得到弹出框的宽度
		popupWidth = conentView.getMeasuredWidth();
		//得到弹出框的高度
		popupHeight = conentView.getMeasuredHeight();
		popup_city_listView.setOnItemClickListener(mListener);  
	}  

	/** 
	 * 显示在控件的下方
	 */  
	public void showSpPop(View v) {  
		if (!isShowing()) {    

			// The popup matches the anchor's width, and its height wraps its content.
			this.setWidth(v.getWidth());
			this.setHeight(LayoutParams.WRAP_CONTENT);
			this.showAsDropDown(v, 0, 0);
		} else {  
			this.dismiss();  
		}  
	}  

	/** 
	 * 显示在控件的上方
	 */  
	public void showUpPop(View v) {  
		if (!isShowing()) {  

			this.setWidth(v.getWidth());
			this.setHeight(LayoutParams.WRAP_CONTENT);

			int[] location = new int[2];
			v.getLocationOnScreen(location); 

			// Screen coordinates with NO_GRAVITY: for an anchor whose top is at y 800 and a
			// popupHeight of 300, the popup's top goes to y 500, so its bottom meets the anchor's
			// top.
			this.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]-popupHeight);
		} else {  
			this.dismiss();  
		}  
	}  

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

}
