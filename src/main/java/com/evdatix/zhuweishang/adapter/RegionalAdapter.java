/*
 * Displays a list of strings, one per row, with the row layout and the text view inside it chosen
 * by the constructor, so subclasses reuse the same binding with another layout.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

import java.util.List;

/**
 * 手机号码列表适配器：每行一个号码
 */
public class RegionalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<String> list;
	/**
	 * Resource ids of the row layout and of the TextView in it that receives each string.
	 */
	private int layout, textId;

	public RegionalAdapter(Context context, List<String> list) {
		// The default row is the phone number layout and its number text view.
		this(context, list, R.layout.item_phone_number, R.id.item_phone_num);
	}

	/** 同样的字符串列表，用另一个条目布局及其中的文字控件显示 */
	protected RegionalAdapter(Context context, List<String> list, int layout, int textId) {
		this.list = list;
		this.layout = layout;
		this.textId = textId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout given to the constructor is inflated only when there is no recycled row,
			// so a recycled row of this adapter always holds textId.
			convertView = inflater.inflate(layout, null);
		}
		TextView textView = (TextView) convertView.findViewById(textId);
		textView.setText(list.get(position));
		return convertView;
	}
}
