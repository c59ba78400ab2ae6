/*
 * Tests screens opened from home that generate phone numbers or list customers. Two screens build
 * numbers from a typed prefix, or from a chosen segment and area. For an unactivated user, their
 * import and clear buttons must send the user to activation and leave contacts unchanged. Two
 * customer screens share view ids and list companies for a chosen industry or province. Helpers
 * wait for the adapter to reach a count; for numbers they also require each row to be 11
 * characters long and to start with the expected prefix. A contact inserted through the content
 * resolver first gives the refused clear something to leave behind.
 */
package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.widget.ListView;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.AccurateAddFansActivity;
import com.evdatix.zhuweishang.activity.ActivateActivity;
import com.evdatix.zhuweishang.activity.IndustryCustomerActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.RegionalCustomerActivity;
import com.evdatix.zhuweishang.activity.WxAddFansActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PhoneNumbersTest extends AppTest {

	/** A contact that an earlier import wrote, which a refused clearing leaves in place. */
	private static void importedEarlier() {
		// Only a display name is set. The name matches "爆粉_%", so contacts counts 1 before either
		// button is tried.
		ContentValues values = new ContentValues();
		values.put("display_name", "爆粉_13800138000");
		context().getContentResolver().insert(RAW_CONTACTS, values);
	}

	private static void waitForNumbers(final ListView list, final int count, final String prefix) throws Exception {
		waitUntil(count + " numbers", new Condition() {
			public boolean met() {
				// Checking the count first keeps the loop from reading rows the adapter does not
				// have yet.
				if (list.getAdapter().getCount() != count) {
					return false;
				}
				for (int i = 0; i < count; i++) {
					TextView row = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_phone_num);
					// For example, with prefix "1380013" and 20 rows, each row must be those seven
					// digits plus four more, 11 in all.
					if (!row.getText().toString().startsWith(prefix) || row.getText().length() != 11) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** The button is behind the activation check: the screen closes for the activation page, no contact changes. */
	private static void refusedUnactivated(Activity screen, int button) {
		click(screen, button);
		// The screen closing, the activation page being next, and the contact count staying at 1
		// together show that neither import nor clear ran.
		assertTrue(screen.isFinishing());
		next(screen, ActivateActivity.class);
		assertEquals(1, contacts("爆粉_%"));
	}

	@Test
	public void accurateAddFansListsNumbersOfAPrefixAndRefusesImportAndClearingUnactivated() throws Exception {
		importedEarlier();
		AccurateAddFansActivity accurate = fromHome(R.id.accurate_addfans_bt, AccurateAddFansActivity.class);
		ListView numbers = (ListView) accurate.findViewById(R.id.accurate_addfans_listview);
		// On opening, the screen already lists 50 numbers starting with 1, before any prefix is
		// typed.
		waitForNumbers(numbers, 50, "1");
		type(accurate, R.id.accurate_addfans_input_one, "138001");
		type(accurate, R.id.accurate_addfans_input_two, "20");
		click(accurate, R.id.accurate_getphone_bt);
		// A six-digit prefix is rejected as shorter than seven digits. Then 201 is rejected as
		// more than 200, and 0 as zero; later() is called before each next attempt.
		assertEquals("输入的号段小于7位！", ShadowToast.getTextOfLatestToast());
		later();
		type(accurate, R.id.accurate_addfans_input_one, "1380013");
		type(accurate, R.id.accurate_addfans_input_two, "201");
		click(accurate, R.id.accurate_getphone_bt);
		assertEquals("获取号码数一次不能超过200条！", ShadowToast.getTextOfLatestToast());
		later();
		type(accurate, R.id.accurate_addfans_input_two, "0");
		click(accurate, R.id.accurate_getphone_bt);
		assertEquals("获取号码数不能为零！", ShadowToast.getTextOfLatestToast());
		later();
		type(accurate, R.id.accurate_addfans_input_two, "20");
		click(accurate, R.id.accurate_getphone_bt);
		// A seven-digit prefix and a count of 20 pass every check, giving 20 numbers with that
		// prefix.
		waitForNumbers(numbers, 20, "1380013");

		refusedUnactivated(accurate, R.id.accurate_import_bt);
		// A fresh instance, because the first one is finishing after the refused import.
		refusedUnactivated(Robolectric.buildActivity(AccurateAddFansActivity.class).setup().get(),
				R.id.accurate_delete_bt);
	}

	@Test
	public void wxAddFansListsNumbersOfASegmentAndAreaAndRefusesImportAndClearingUnactivated() throws Exception {
		importedEarlier();
		WxAddFansActivity wx = fromHome(R.id.wx_add_fans_bt, WxAddFansActivity.class);
		click(wx, R.id.wx_add_phone_segment_layout);
		choose(R.id.phone_segment_listView, 5);
		// Segment item 5 reads 138. Province item 1 and city item 2 give 朝阳区, and the numbers must
		// then begin with 1381101.
		assertEquals("138", ((TextView) wx.findViewById(R.id.wx_add_phone_segment)).getText().toString());
		click(wx, R.id.wx_addfans_province_layout);
		choose(R.id.regional_province_listView, 1);
		click(wx, R.id.wx_addfans_city_layout);
		choose(R.id.popup_city_listView, 2);
		assertEquals("朝阳区", ((TextView) wx.findViewById(R.id.wx_addfans_city)).getText().toString());
		type(wx, R.id.wx_addfans_numbers_phone, "10");
		click(wx, R.id.wx_addfans_getphone_bt);
		waitForNumbers((ListView) wx.findViewById(R.id.wx_add_fans_listview), 10, "1381101");

		refusedUnactivated(wx, R.id.wx_add_fans_import_bt);
		refusedUnactivated(Robolectric.buildActivity(WxAddFansActivity.class).setup().get(), R.id.wx_add_fans_delete_bt);
	}

	private static void chooseAndWaitForCustomers(RegionalCustomerActivity screen, int choice, final int count)
			throws Exception {
		// Also takes IndustryCustomerActivity, which the compiler accepts only because it is a
		// RegionalCustomerActivity; both screens use the same choice, grid and list ids.
		click(screen, R.id.area_customer_choice);
		choose(R.id.area_customer_gridView, choice);
		final ListView list = (ListView) screen.findViewById(R.id.area_customer_listview);
		waitUntil(count + " customers", new Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == count;
			}
		});
	}

	private static String customerText(RegionalCustomerActivity screen, int row, int id) {
		ListView list = (ListView) screen.findViewById(R.id.area_customer_listview);
		// Builds the row view from the adapter, so rows need not be laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void industryCustomersAreListedForTheChosenIndustry() throws Exception {
		IndustryCustomerActivity industry = fromHome(R.id.industry_customers_bt, IndustryCustomerActivity.class);
		chooseAndWaitForCustomers(industry, 1, 2);
		assertEquals("服装鞋包", ((TextView) industry.findViewById(R.id.area_customer_choice_text)).getText().toString());
		assertEquals("锦绣服饰有限公司", customerText(industry, 0, R.id.item_company_name));
		// One phone field can hold two numbers joined by a comma.
		assertEquals("13800138001,01065001234", customerText(industry, 0, R.id.item_link_phone));
		assertEquals("13700137004", customerText(industry, 1, R.id.item_link_phone));
	}

	@Test
	public void regionalCustomersAreListedForTheChosenProvince() throws Exception {
		RegionalCustomerActivity area = fromHome(R.id.regional_customers_bt, RegionalCustomerActivity.class);
		// Province item 3 gives two customers, with 广东 shown as the choice.
		chooseAndWaitForCustomers(area, 3, 2);
		assertEquals("广东", ((TextView) area.findViewById(R.id.area_customer_choice_text)).getText().toString());
		assertEquals("宝贝母婴用品", customerText(area, 0, R.id.item_company_name));
		assertEquals("02087651234,02087651235", customerText(area, 0, R.id.item_link_phone));
		assertEquals("潮流鞋包批发", customerText(area, 1, R.id.item_company_name));
	}
}
