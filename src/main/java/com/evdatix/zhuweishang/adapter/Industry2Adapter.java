/*
 * Shows one Industry name per row and reuses row views through a ViewHolder kept in each view's
 * tag. Each newly inflated text view is appended to the public ttList, so callers can reach the
 * rows built so far.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.Industry;

import java.util.ArrayList;
import java.util.List;

/**
 * 行业展示适配器
 */
public class Industry2Adapter extends BaseAdapter {

	private Context context;
	public List<Industry> list;
	private LayoutInflater inflater;
	public List<TextView> ttList;

	public Industry2Adapter(Context context, List<Industry> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ttList = new ArrayList<>();
		if (ttList != null) {
			ttList.clear();
		}
	}

	@Override
	public int getCount() {

		// list must not be null here.
		return list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.industry_item, null);
			holder.industry_textView = (TextView) convertView
					.findViewById(R.id.industry_textView);
			// Only newly inflated rows are appended, so ttList holds one entry per inflated view,
			// not one per industry.
			ttList.add(holder.industry_textView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Industry industry = list.get(position);

			// Runs for new and recycled rows alike, so a reused view always shows the current
			// position's name.
			holder.industry_textView.setText(industry.getIuty_Name());

		return convertView;
	}

	public class ViewHolder {
		TextView industry_textView;

	}
}
