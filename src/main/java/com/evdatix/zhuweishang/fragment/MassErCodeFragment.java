/*
 * Reuses the QR code list but requests type 2, which also sets the detail screen's title flag to
 * 1.
 */
package com.evdatix.zhuweishang.fragment;

/**
 * 群二维码列表
 */
public class MassErCodeFragment extends PersonalQrCodeFragment {

	@Override
	protected String getCodeType() {
		return "2";
	}
}
