/*
 * A PopupWindow that lists Province items through a MyAdapter inside a MyListView, and passes item
 * clicks to a listener the caller supplies. Construction inflates the layout, sets focus and
 * outside-touch behaviour, binds the adapter and measures the content once so its size can be used
 * later. showSpPop drops the popup below an anchor and showUpPop raises it above. Both toggle:
 * calling either while the popup is showing dismisses it.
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
import com.evdatix.zhuweishang.adapter.MyAdapter;
import com.evdatix.zhuweishang.domin.Province;

import java.util.List;

//类ProvincePopup是省份选择的PopupWindow，
//由外界传入初始化信息和ListView点击事件
public class ProvincePopup extends PopupWindow {

	private Context mContext;
	//popupWindow弹出框要显示的信息
	private List<Province> list;  
	public AdapterView.OnItemClickListener mListener;  
	private MyListView regional_province_listView;
	/**
	 * Public, so callers can reach the adapter after construction.
	 */
	public MyAdapter myAdapter;

	int popupWidth;
	int popupHeight;

	public ProvincePopup(Context mContext, List<Province> list, AdapterView.OnItemClickListener mListener) {  
		this.mContext = mContext;
		this.list = list;
		this.mListener = mListener;
		initView();

	}

	private void initView() {
		View conentView = LayoutInflater.from(mContext).inflate(  
				R.layout.popup_regional_province, null); // 弹出窗体的布局文件

		this.setContentView(conentView);

		// 设置弹出窗口可获取焦点 
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);
		this.update();

		// 设置弹出窗口的背景
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		regional_province_listView = (MyListView) conentView.findViewById(R.id.regional_province_listView);

		myAdapter = new MyAdapter(mContext, list);
		regional_province_listView.setAdapter(myAdapter);

		// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so the content reports its
		// natural size. The stored height reflects the list as it was at construction only.
		conentView.measure(0, 0);
		//得到弹出框的宽度
		popupWidth = conentView.getMeasuredWidth();
		//得到弹出框的高度
		popupHeight = conentView.getMeasuredHeight();
		regional_province_listView.setOnItemClickListener(mListener);  
	}  

	/** 
	 * 显示在控件的下方
	 */  
	public void showSpPop(View v) {  
		if (!isShowing()) {    
			// The popup takes the anchor's width, and its height wraps its content.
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

			// The offset is in screen coordinates: with an anchor top at y 600 and a popupHeight
			// of 250, the popup starts at y 350 and ends just above the anchor.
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
