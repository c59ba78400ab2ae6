/*
 * Fills one row per check-in record with its time, the consecutive-days text and the "+N积分" reward
 * text; a null list shows no rows.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.CheckInRecord;

import java.util.List;

/**
 * 本月签到记录：日期、连续天数、奖励积分
 */
public class CheckInRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CheckInRecord> list;

	public CheckInRecordAdapter(Context context, List<CheckInRecord> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list without refreshing, so the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setItemList(List<CheckInRecord> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the record.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused by the list view, so every text field is set on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.checkin_record_item, null);
		}
		CheckInRecord record = list.get(position);
		((TextView) convertView.findViewById(R.id.checkIn_record_time1)).setText(record.getCheckIn_time());
		((TextView) convertView.findViewById(R.id.checkIn_record_time2)).setText(
				"连续签到" + record.getCheckIn_state() + "天");
		((TextView) convertView.findViewById(R.id.checkIn_record_raward)).setText(
				"+" + record.getCheckIn_reward() + "积分");
		return convertView;
	}
}
