/*
 * Shows each AreaCustomer as a row with company, contact person and a phone line, reusing row
 * views through a ViewHolder stored in the view's tag. The customer's type decides which phone
 * fields are joined for the phone line.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.domin.AreaCustomer;

import java.util.List;

public class RegionalCustomerAdapter extends BaseAdapter {

	private Context context;
	public List<AreaCustomer> list;
	private LayoutInflater inflater;

	public RegionalCustomerAdapter(Context context, List<AreaCustomer> list) {
		this.context = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {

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
		ViewHolder holer;
		if (convertView == null) {
			holer = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_regional_customer,
					null);
			holer.item_company_name = (TextView) convertView
					.findViewById(R.id.item_company_name);
			holer.item_link_man = (TextView) convertView
					.findViewById(R.id.item_link_man);
			holer.item_link_phone = (TextView) convertView
					.findViewById(R.id.item_link_phone);
			convertView.setTag(holer);
		} else {
			holer = (ViewHolder) convertView.getTag();
		}
		AreaCustomer map = list.get(position);
		// Type 1 joins mobile and telephone, 2 joins both mobiles, 3 joins both telephones, 4 and
		// 5 show one number, and 6 shows placeholder text. For example, type 2 with mobiles "a"
		// and "b" shows "a,b". Any other type leaves the phone text of the reused view unchanged.
		int type = map.getType();
		if (type == 1) {
			holer.item_link_phone
					.setText(map.getMobilePhone() + "," + map.getTelephone());
		} else if (type == 2) {
			holer.item_link_phone
					.setText(map.getMobilePhone() + "," + map.getMobilePhone2());
		} else if (type == 3) {
			holer.item_link_phone
					.setText(map.getTelephone() + "," + map.getTelephone2());
		} else if (type == 4) {
			holer.item_link_phone.setText(map.getMobilePhone());
		} else if (type == 5) {
			holer.item_link_phone.setText(map.getTelephone());
		} else if (type == 6) {
			holer.item_link_phone.setText("暂无数据");
		}
		 // Company and contact are set on every call, so recycled rows never keep another
		 // customer's values in these fields.
		 holer.item_company_name.setText(map.getCompany());
		holer.item_link_man.setText(map.getLinkMan());
		return convertView;
	}

	/**
	 * Static, so it holds no reference to the adapter; it caches the three text views found once
	 * per inflated row.
	 */
	private static class ViewHolder {
		public TextView item_company_name;
		public TextView item_link_man;
		public TextView item_link_phone;
	}
}
