/*
 * Reuses the regional customer screen with industries instead of provinces as the choices. The
 * popup shows the industry list, and a pick sets the label to the industry name and loads
 * customers from the industry URL with the industry id appended.
 */
package com.evdatix.zhuweishang.activity;

import android.widget.BaseAdapter;

import com.evdatix.zhuweishang.adapter.Industry2Adapter;
import com.evdatix.zhuweishang.constants.Global;
import com.evdatix.zhuweishang.domin.Industry;
import com.evdatix.zhuweishang.util.IndustryArray;

import java.util.List;

/**
 * 行业客户：选择行业，列出该行业的客户
 */
public class IndustryCustomerActivity extends RegionalCustomerActivity {

	/**
	 * Grid positions in the popup index this same list, which is filled when the activity is
	 * constructed.
	 */
	private List<Industry> industries = IndustryArray.getIndustryList();

	@Override
	protected String getTitleText() {
		return getString(R.string.industry_customers);
	}

	@Override
	protected BaseAdapter getChoiceAdapter() {
		return new Industry2Adapter(this, industries);
	}

	@Override
	protected String getChoiceName(int position) {
		return industries.get(position).getIuty_Name();
	}

	@Override
	protected String getCustomerUrl(int position) {
		return Global.PHONE_INDUSTRY + industries.get(position).getIuty_Id();
	}
}
