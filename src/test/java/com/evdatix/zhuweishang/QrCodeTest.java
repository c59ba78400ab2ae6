/*
 * Tests the QR code screens against the stub server. Codes that other users publish through the
 * API appear in the personal and group lists, filtered by industry and area. A detail page steps
 * between codes, saves the image, and sends an unactivated user to activation. The two publish
 * screens take a camera or gallery picture, upload it, post the form, and fill the form again when
 * reopened. Each test seeds its data, opens a screen from home, then waits on the pager page, the
 * list count or a toast before reading views. Published codes are kept in StubServer.qrCodes under
 * the user Id, a dash and the type.
 */
package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.ActivateActivity;
import com.evdatix.zhuweishang.activity.IssueMassErCodeActivity;
import com.evdatix.zhuweishang.activity.IssuePersonalErCodeActivity;
import com.evdatix.zhuweishang.activity.QrCodeDetailsActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.ScanAddMassActivity;
import com.evdatix.zhuweishang.activity.ScanPerCodeActivity;
import com.evdatix.zhuweishang.fragment.ERCodeFragment;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class QrCodeTest extends AppTest {

	/** Publishes a code through the server's API, as another user's phone would. */
	private static void publish(String type, String title, String wx, String province, String city, String industry)
			throws Exception {
		// A fresh user for each code. Type "1" codes appear in the personal list and type "2" in
		// the group list. A null industry is sent as an object with Id "0".
		String id = registerUser(newPhone(), "secret1");
		JSONObject none = new JSONObject().put("Id", "0");
		post("UserExtendInfo", new JSONObject().put("UserId", id).put("Type", type).put("Name", title)
				.put("Description", "简介").put("WeixinNum", wx).put("QRCodeImageUrl", "")
				.put("Province", new JSONObject().put("Id", province)).put("City", new JSONObject().put("Id", city))
				.put("Industry", industry == null ? none : new JSONObject().put("Id", industry)).toString());
	}

	private static void waitForPage(final Activity activity, final int page) throws Exception {
		waitUntil("page " + page, new Condition() {
			public boolean met() {
				// Each scan screen opens its pager on its own page, and the list fragment is only
				// reachable once that page is current.
				return ((ViewPager) activity.findViewById(R.id.qr_code_viewPager)).getCurrentItem() == page;
			}
		});
	}

	/** Filters a code list by industry, and by province and city when given, and waits for the rows. */
	private static ListView filter(View page, int industry, int province, int city, final int rows) throws Exception {
		// Industry is always chosen. A province above 0 also opens the area popup and picks the
		// province and then a city from its sub-list; 0 skips the area filter.
		page.findViewById(R.id.personal_ercode_industry_bt).performClick();
		choose(R.id.industry_customer_gridView, industry);
		if (province > 0) {
			page.findViewById(R.id.personal_ercode_area_bt).performClick();
			choose(R.id.popup_area_listView, province);
			choose(R.id.popup_subListView, city);
		}
		final ListView list = ((PullToRefreshListView) page.findViewById(R.id.personal_ercode_listView)).getRefreshableView();
		waitUntil(rows + " codes", new Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_qrcode_title)).getText()
				.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Bitmap picture() {
		// A blank 300 by 300 bitmap, passed as the "data" extra a camera crop or gallery result
		// carries.
		return Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void listsShowCodesOfOthersByIndustryAndArea() throws Exception {
		// Two personal codes in different cities of one province and one group code, all in
		// industry 7.
		publish("1", "杭州珠宝", "wx_hz", "330000", "330100", "7");
		publish("1", "宁波珠宝", "wx_nb", "330000", "330200", "7");
		publish("2", "杭州珠宝群", "wx_hzq", "330000", "330100", "7");
		ScanPerCodeActivity personal = fromHome(R.id.scan_qrcode_bt, ScanPerCodeActivity.class);
		waitForPage(personal, 1);
		// pCodeFragment is a static field, so the list is reached through the fragment's view.
		View page = ERCodeFragment.pCodeFragment.getView();
		// Industry 7 alone gives both personal codes; adding province 4, city 1 narrows the list
		// to the Hangzhou one.
		filter(page, 7, 0, 0, 2);
		ListView list = filter(page, 7, 4, 1, 1);
		assertEquals("杭州珠宝", title(list, 0));

		ScanAddMassActivity mass = fromHome(R.id.scan_mass_qrcode_bt, ScanAddMassActivity.class);
		waitForPage(mass, 0);
		// The group list shows only the type "2" code.
		list = filter(ERCodeFragment.massErCodeFragment.getView(), 7, 0, 0, 1);
		assertEquals("杭州珠宝群", title(list, 0));
	}

	@Test
	public void detailsStepThroughSaveTheImageAndAskForActivationToPublish() throws Exception {
		publish("1", "成都一号", "wx_cd1", "510000", "510100", "4");
		publish("1", "成都二号", "wx_cd2", "510000", "510100", "4");
		ScanPerCodeActivity personal = fromHome(R.id.scan_qrcode_bt, ScanPerCodeActivity.class);
		waitForPage(personal, 1);
		ListView list = filter(ERCodeFragment.pCodeFragment.getView(), 4, 0, 0, 2);
		// Row 0 opens 成都二号, so the code published later is listed first.
		list.performItemClick(null, 0, 0);
		QrCodeDetailsActivity details = next(personal, QrCodeDetailsActivity.class);
		// Runs the work posted to the main looper so the detail views are filled before they are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("个人二维码详情", text(details, R.id.qrcode_title_text));
		assertEquals("成都二号", text(details, R.id.qrcode_details_titles));
		assertEquals("四川 成都", text(details, R.id.qrcode_details_regional));
		click(details, R.id.look_next_one_bt);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成都一号", text(details, R.id.qrcode_details_titles));
		later();
		// Past the last code, the next button only toasts and stays on 成都一号. Two back presses then
		// end on 成都二号, so the extra press did not move past the first code.
		click(details, R.id.look_next_one_bt);
		assertEquals("当前已是最后一条！", ShadowToast.getTextOfLatestToast());
		later();
		click(details, R.id.look_last_one_bt);
		later();
		click(details, R.id.look_last_one_bt);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("成都二号", text(details, R.id.qrcode_details_titles));

		// The confirmed long press saves the image under BaoFenShenQi in external storage, named
		// by the code's WeixinNum plus ".png".
		details.findViewById(R.id.qrcode_details_img).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		assertEquals("图片下载成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "BaoFenShenQi/wx_cd2.png").exists());

		// Publishing from the details page is behind activation, so the page closes and the
		// activation screen is next.
		click(details, R.id.qrcode_details_bt);
		assertTrue(details.isFinishing());
		next(details, ActivateActivity.class);
	}

	@Test
	public void personalCodeIsPublishedWithACameraPictureAndLoadsAgain() throws Exception {
		final String id = newLoggedInUser();
		ScanPerCodeActivity page = fromHome(R.id.scan_qrcode_bt, ScanPerCodeActivity.class);
		click(page, R.id.personal_qr_code_issure_bt);
		IssuePersonalErCodeActivity issue = next(page, IssuePersonalErCodeActivity.class);

		// The take-photo choice starts an activity for result. Feeding it RESULT_OK makes the
		// screen start a crop intent, and the crop result's bitmap is what gets uploaded.
		click(issue, R.id.issue_personal_qrcode_img);
		popup(R.id.take_photos_bt).performClick();
		Intent camera = shadowOf(issue).getNextStartedActivityForResult().intent;
		shadowOf(issue).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(issue).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(issue).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		waitForToast("二维码上传成功");

		type(issue, R.id.issue_personal_code_wx, "wx_me");
		type(issue, R.id.issue_personal_code_title, "我的微信");
		type(issue, R.id.issue_personal_code_introduction, "卖家居用品");
		click(issue, R.id.issue_person_code_province_xial);
		// Province 4, city 1 and industry 6 come back as 浙江, 杭州 and 家居日用 when the form is
		// reloaded.
		choose(R.id.regional_province_listView, 4);
		click(issue, R.id.issue_person_code__city_xial);
		choose(R.id.popup_city_listView, 1);
		click(issue, R.id.issue_person_code_industry_xial);
		choose(R.id.industry_issue_gridView, 6);
		click(issue, R.id.issue_personal_ercode_bt);
		waitForToast("发布成功");
		assertTrue(issue.isFinishing());
		JSONObject code = StubServer.qrCodes.get(id + "-1");
		// The image URL starts with the stub's file prefix plus qrcode_, the user Id and the type.
		assertTrue(code.getString("QRCodeImageUrl").startsWith("http://app.example/files/qrcode_" + id + "_1"));

		// A new instance loads the saved code from the server. Waiting for the WeChat field first
		// means the other fields are filled before they are read.
		final IssuePersonalErCodeActivity again = Robolectric.buildActivity(IssuePersonalErCodeActivity.class).setup().get();
		waitForText(again.getWindow().getDecorView(), R.id.issue_personal_code_wx, "wx_me");
		assertEquals("我的微信", text(again, R.id.issue_personal_code_title));
		assertEquals("卖家居用品", text(again, R.id.issue_personal_code_introduction));
		assertEquals("浙江", text(again, R.id.issue_person_code_province));
		assertEquals("杭州", text(again, R.id.issue_person_code__city));
		assertEquals("家居日用", text(again, R.id.issue_person_code_industry));
	}

	@Test
	public void groupCodeIsPublishedWithAGalleryPictureAndLoadsAgain() throws Exception {
		String id = newLoggedInUser();
		ScanAddMassActivity page = fromHome(R.id.scan_mass_qrcode_bt, ScanAddMassActivity.class);
		click(page, R.id.mass_qr_code_issure_bt);
		IssueMassErCodeActivity issue = next(page, IssueMassErCodeActivity.class);

		click(issue, R.id.issue_mass_qrcode_img);
		popup(R.id.getpic_from_sd).performClick();
		// Unlike the camera path, a gallery result goes straight to upload with no crop step.
		Intent gallery = shadowOf(issue).getNextStartedActivityForResult().intent;
		shadowOf(issue).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture()));
		waitForToast("二维码上传成功");

		type(issue, R.id.issue_mass_code_wx, "wx_group");
		type(issue, R.id.issue_mass_code_title, "家居交流群");
		click(issue, R.id.issue_mass_code_province_xial);
		choose(R.id.regional_province_listView, 1);
		click(issue, R.id.issue_mass_code_city_xial);
		choose(R.id.popup_city_listView, 3);
		click(issue, R.id.issue_mass_ercode_bt);
		waitForToast("发布成功");
		assertTrue(issue.isFinishing());
		// Stored under the type "2" key; city item 3 of province 1 is saved with the name 海淀区.
		assertEquals("海淀区", StubServer.qrCodes.get(id + "-2").getJSONObject("City").getString("Name"));

		IssueMassErCodeActivity again = Robolectric.buildActivity(IssueMassErCodeActivity.class).setup().get();
		waitForText(again.getWindow().getDecorView(), R.id.issue_mass_code_wx, "wx_group");
		assertEquals("家居交流群", text(again, R.id.issue_mass_code_title));
		assertEquals("北京", text(again, R.id.issue_mass_code_province));
		assertEquals("海淀区", text(again, R.id.issue_mass_code_city));
	}
}
