/*
 * Binds a list of OtherApp entries to grid cells, each showing the app's remote icon through the
 * shared ImageLoader and its title as text. The list sits in a public field, so it can be replaced
 * or changed from outside, after which the adapter has to be notified before the grid shows the
 * change.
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
import com.evdatix.zhuweishang.domin.OtherApp;

import java.util.List;

/**
 * 首页推荐应用：图标和名称；点击由所在网格的条目监听处理
 */
public class OtherAppAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	public List<OtherApp> list;

	public OtherAppAdapter(Context context, List<OtherApp> list, View.OnClickListener listener) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Item and id are both just the position; the OtherApp itself is reached through list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled; both the image and the title are rebound
		// below, so nothing from the previous position stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main2_other_app, null);
		}
		OtherApp otherApp = list.get(position);
		// The icon loads asynchronously from getImageUrl into the button's image view.
		ImageLoader.getInstance().displayImage(otherApp.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.item_other_app_bt));
		((TextView) convertView.findViewById(R.id.item_other_app_title)).setText(otherApp.getTitle());
		return convertView;
	}
}
