package com.evdatix.zhuweishang.myview;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

/**
 * 处理中的进度框，带一行提示文字
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static MyProgressDialog creatDialog(Context context) {
		MyProgressDialog dialog = new MyProgressDialog(context, R.style.MyProgressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.setCancelable(false);
		return dialog;
	}

	public MyProgressDialog setMessage(String message) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(message);
		return this;
	}
}
