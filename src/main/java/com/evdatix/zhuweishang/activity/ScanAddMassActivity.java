package com.evdatix.zhuweishang.activity;

/**
 * 群二维码：二维码页，打开在群二维码一页
 */
public class ScanAddMassActivity extends ScanPerCodeActivity {

	@Override
	protected boolean isMassPage() {
		return true;
	}
}
