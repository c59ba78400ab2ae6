package com.evdatix.zhuweishang.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.evdatix.zhuweishang.fragment.ERCodeFragment;
import com.evdatix.zhuweishang.util.ConnectUtils;

/**
 * 扫码加粉：二维码页，打开在个人二维码一页
 */
public class ScanPerCodeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ERCodeFragment读取QrCodePage：true为群二维码页，false为个人二维码页
		ConnectUtils.storeStateToAPPShare(this, "QrCodePage", isMassPage());
		setContentView(R.layout.activity_scan_percoder);
		((TextView) findViewById(R.id.scan_qrcode_tt)).setText(
				isMassPage() ? R.string.scan_qrcode_addmass : R.string.scan_qrcode_addfans);
		findViewById(R.id.scan_percode_lbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.scan_frame, new ERCodeFragment()).commit();
		}
	}

	protected boolean isMassPage() {
		return false;
	}
}
