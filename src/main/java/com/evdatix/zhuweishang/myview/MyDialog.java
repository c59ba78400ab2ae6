/*
 * Shows a message and two buttons in the exit_dialog layout and forwards each button click to the
 * listener, which tells the buttons apart by the view it receives. The dialog does not dismiss
 * itself, so the listener decides when it closes.
 */
package com.evdatix.zhuweishang.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.R;

/**
 * 确认对话框：一段提示和两个按钮，点击交给MyDialogListener
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private MyDialogListener listener;
	private String message;
	private String button1Text;
	private String button2Text;

	public interface MyDialogListener {
		public void onClick(View view);
	}

	public MyDialog(Context context, String message, int theme, MyDialogListener listener) {
		// The button labels default to the make_sure and cancel strings; the arguments are passed
		// to the full constructor in a different order.
		this(context, theme, listener, message, context.getString(R.string.make_sure),
				context.getString(R.string.cancel));
	}

	public MyDialog(Context context, int theme, MyDialogListener listener, String message,
			String button1Text, String button2Text) {
		super(context, theme);
		this.listener = listener;
		this.message = message;
		this.button1Text = button1Text;
		this.button2Text = button2Text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The texts stored by the constructors are applied here, when the dialog is first created.
		setContentView(R.layout.exit_dialog);
		((TextView) findViewById(R.id.dialog_title)).setText(message);
		Button button1 = (Button) findViewById(R.id.dialog_button1);
		Button button2 = (Button) findViewById(R.id.dialog_button2);
		button1.setText(button1Text);
		button2.setText(button2Text);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}
