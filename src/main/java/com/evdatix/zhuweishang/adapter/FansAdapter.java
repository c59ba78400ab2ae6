/*
 * Shows candidate fans as rows with an avatar, nickname, sex icon, industry, city and a checkbox
 * whose state comes from selectedMap. Callers change the public list and selectedMap, then call
 * notifyDataSetChanged, which first resizes selectedMap to the current count.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdatix.zhuweishang.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待加粉列表：头像、昵称、性别、行业、城市和选中框。
 * selectedMap 记录每个位置是否选中，条数变化时补齐或截去，保持 0..getCount()-1 连续。
 */
public class FansAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<Map<String, String>> list;
	/**
	 * Keys must run from 0 to n-1 with no gaps, because syncSelectedMap uses the map size as both
	 * the next key to add and the last key.
	 */
	public Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();

	public FansAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		syncSelectedMap();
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

	/**
	 * ViewHolder caches the child views on the row's tag, so reused rows skip the lookups.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fens_item, null);
			holder = new ViewHolder();
			holder.fens_checked_bg = (CheckBox) convertView.findViewById(R.id.fens_checked_bg);
			holder.attention_image1 = (ImageView) convertView.findViewById(R.id.attention_image1);
			holder.nickName_textview = (TextView) convertView.findViewById(R.id.nickName_textview);
			holder.sex_image = (ImageView) convertView.findViewById(R.id.sex_image);
			holder.fans_industry = (TextView) convertView.findViewById(R.id.fans_industry);
			holder.fans_location = (TextView) convertView.findViewById(R.id.fans_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item = list.get(position);
		ImageLoader.getInstance().displayImage(item.get("HeadImageUrl"), holder.attention_image1);
		holder.nickName_textview.setText(item.get("NickName"));
		// Sex "2" shows the woman icon; any other value, including a missing one, shows the man
		// icon.
		holder.sex_image.setImageResource("2".equals(item.get("Sex")) ? R.drawable.sex_woman : R.drawable.sex_man);
		holder.fans_industry.setText(item.get("Industry"));
		holder.fans_location.setText(item.get("City"));
		Boolean selected = selectedMap.get(position);
		// A missing entry counts as unchecked.
		holder.fens_checked_bg.setChecked(selected != null && selected);
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Resized before the base refresh, so rows drawn by that refresh find an entry for each
		// position.
		syncSelectedMap();
		super.notifyDataSetChanged();
	}

	/**
	 * Adds false entries for new positions and removes trailing ones, keeping existing flags. For
	 * example, 3 entries and 5 rows add keys 3 and 4, while 5 entries and 2 rows remove keys 4, 3
	 * and 2.
	 */
	private void syncSelectedMap() {
		for (int i = selectedMap.size(); i < getCount(); i++) {
			selectedMap.put(i, false);
		}
		for (int i = selectedMap.size() - 1; i >= getCount(); i--) {
			selectedMap.remove(i);
		}
	}

	public class ViewHolder {
		/**
		 * Public so callers can reach a row's checkbox through its tag.
		 */
		public CheckBox fens_checked_bg;
		ImageView attention_image1;
		TextView nickName_textview;
		ImageView sex_image;
		TextView fans_industry;
		TextView fans_location;
	}
}
