/*
 * Lists the cities of one province, writing each City's name into the sub item row of the area
 * popup. PersonalQrCodeFragment builds a new SubAdapter from the city list of each province that
 * is tapped.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.City;

import java.util.List;

/**
 * 城市列表适配器
 */
public class SubAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<City> list;

	public SubAdapter(Context context, List<City> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
			convertView = inflater.inflate(R.layout.popup_area_subitem, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.poput_sub_textview);
		// Only the name is shown; the code stays in the City and is read by the click handler.
		textView.setText(list.get(position).getCity());
		return convertView;
	}
}
