/*
 * Lists province names in rows and highlights the row at selectedPosition with the grey
 * background; every other row is white. A null list shows no rows.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.Province;

import java.util.List;

/**
 * 省份列表适配器，选中的省份高亮
 */
public class MyAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<Province> list;
	/**
	 * -1 matches no position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public MyAdapter(Context context, List<Province> list) {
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
			convertView = inflater.inflate(R.layout.popup_eare_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.item_area_textview);
		textView.setText(list.get(position).getProvince());
		// Both colours are set on every call because rows are reused; without this, a reused
		// highlighted row would stay grey.
		convertView.setBackgroundResource(position == selectedPosition ? R.color.grey_wite : R.color.white);
		return convertView;
	}

	/**
	 * Does not refresh; call notifyDataSetChanged so the highlight moves.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
}
