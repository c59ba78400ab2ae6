/*
 * Shows a list of strings exactly as RegionalAdapter does, but inflates the phone segment popup
 * row and writes each string into its segment text view.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;

import com.evdatix.zhuweishang.activity.R;

import java.util.List;

/**
 * 手机号段适配器：与号码列表相同，用号段弹窗的条目布局
 */
public class PhoneSegmentAdapter extends RegionalAdapter {

	public PhoneSegmentAdapter(Context context, List<String> list) {
		super(context, list, R.layout.item_popup_phone_segment, R.id.item_phone_segment);
	}
}
