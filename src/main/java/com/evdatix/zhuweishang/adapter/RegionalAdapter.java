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
 * 手机号码列表适配器
 */
public class RegionalAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<String> list;

	public RegionalAdapter(Context context, List<String> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = inflater.inflate(R.layout.item_phone_number, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_phone_num);
		textView.setText(list.get(position));
		return convertView;
	}
}
