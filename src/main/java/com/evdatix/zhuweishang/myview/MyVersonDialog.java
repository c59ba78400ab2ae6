package com.evdatix.zhuweishang.myview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

/**
 * 新版本提示框：版本号、更新说明，下载和取消两个按钮
 */
public class MyVersonDialog extends Dialog implements View.OnClickListener {

	private String versionName;
	private String discrible;
	private MyVersionListener listener;

	public interface MyVersionListener {
		public void onClick(View v);
	}

	public MyVersonDialog(Context context, String versionName, String discrible,
			MyVersionListener listener, Activity activity) {
		super(context, R.style.verThreme);
		this.versionName = versionName;
		this.discrible = discrible;
		this.listener = listener;
		setOwnerActivity(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_dialog);
		((TextView) findViewById(R.id.version_name)).setText(
				getContext().getString(R.string.version_name) + versionName);
		((TextView) findViewById(R.id.version_discrible)).setText(discrible);
		findViewById(R.id.version_button1).setOnClickListener(this);
		findViewById(R.id.version_button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
