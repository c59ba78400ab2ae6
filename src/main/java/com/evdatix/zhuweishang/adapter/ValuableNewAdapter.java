/*
 * Renders article rows from maps of strings keyed by view names. Five text fields are copied by
 * key into text views, and two image URLs are loaded through ImageLoader. Each map needs all seven
 * keys; a missing key hands that view a null value.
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
 * 精选干货列表：发布者头像、昵称、行业，日期、图片、标题、阅读数
 */
public class ValuableNewAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<Map<String, String>> list;

	public ValuableNewAdapter(Context context, List<Map<String, String>> list) {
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
			convertView = inflater.inflate(R.layout.valuable_news_item, null);
		}
		Map<String, String> item = list.get(position);
		// texts and keys are parallel arrays: keys[i] fills view texts[i], so both must keep the
		// same length and order; for example keys[2], valuable_praiser_Num, fills
		// R.id.valuable_praiser_Num.
		int[] texts = { R.id.valuable_dataTime, R.id.valuable_news_Title, R.id.valuable_praiser_Num,
				R.id.valuable_nickName, R.id.valuable_industry };
		String[] keys = { "valuable_dataTime", "valuable_news_Title", "valuable_praiser_Num",
				"valuable_nickName", "valuable_industry" };
		for (int i = 0; i < texts.length; i++) {
			((TextView) convertView.findViewById(texts[i])).setText(item.get(keys[i]));
		}
		// The images load asynchronously; the news image and the attention image each come from
		// their own key.
		ImageLoader.getInstance().displayImage(item.get("valuable_news_Image"),
				(ImageView) convertView.findViewById(R.id.valuable_news_Image));
		ImageLoader.getInstance().displayImage(item.get("valuable_attention_image"),
				(ImageView) convertView.findViewById(R.id.valuable_attention_image));
		return convertView;
	}
}
