/*
 * Shows each map in the list as a news row, reading the keys NewsDataTime, DialyNewsTitle,
 * DialyNewsPraiseNum and DialyNewsImageUrl. The list field is public, so callers can change it
 * directly and then call notifyDataSetChanged; a null list shows no rows.
 */
package com.evdatix.zhuweishang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evdatix.zhuweishang.activity.R;

import java.util.List;
import java.util.Map;

/**
 * 每日推荐文章列表：日期、图片、标题、阅读数
 */
public class DialyNewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<Map<String, String>> list;

	public DialyNewAdapter(Context context, List<Map<String, String>> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialy_recommend_item, null);
		}
		Map<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.news_dateTime)).setText(item.get("NewsDataTime"));
		((TextView) convertView.findViewById(R.id.daily_news_title)).setText(item.get("DialyNewsTitle"));
		((TextView) convertView.findViewById(R.id.dialy_news_praise_num)).setText(item.get("DialyNewsPraiseNum"));
		// ImageLoader loads the image by URL into the reused row's image view; a missing key
		// passes null as the URL.
		ImageLoader.getInstance().displayImage(item.get("DialyNewsImageUrl"),
				(ImageView) convertView.findViewById(R.id.news_absview));
		return convertView;
	}
}
