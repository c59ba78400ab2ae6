/*
 * Shows an array of industry names, one text row each; a null array shows no rows.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

/**
 * 行业名称适配器
 */
public class IndustryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public String[] list;

	public IndustryAdapter(Context context, String[] list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the name.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reused rows only get their text replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.industry_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.industry_textView);
		textView.setText(list[position]);
		return convertView;
	}
}
