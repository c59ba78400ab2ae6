/*
 * Drives the mutual-fans screen under Robolectric against an in-process stub server. Each test
 * seeds users and fan links straight into StubServer's maps, then logs in and opens the screen
 * from the home activity. It then filters, pages, adds and deletes fans, checking list rows,
 * toasts, device contacts and server state. Lists load asynchronously, so every check first waits
 * on adapter or child counts. StubServer.users, fans and data are shared, so steps that stop the
 * server or change the page size restore it in finally blocks.
 */
package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.WxHuFanActivity;
import com.evdatix.zhuweishang.fragment.AddFensFragment;
import com.evdatix.zhuweishang.util.ConnectUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class FansTest extends AppTest {

	/** Registers a user with this nickname, sex, industry and city; answers its Id. */
	private static String user(String nickName, String sex, String industry, String city) throws Exception {
		// The stub keeps each user as a JSONObject, and the puts below edit that record in place.
		// Industry and City are nested objects whose Name is built from the Id, so industry "8"
		// shows as 行业8, which the first test checks on every row.
		String id = registerUser(newPhone(), "secret1");
		StubServer.users.get(id).put("NickName", nickName).put("Sex", sex)
				.put("Industry", new JSONObject().put("Id", industry).put("Name", "行业" + industry))
				.put("City", new JSONObject().put("Id", city).put("Name", "城市" + city));
		return id;
	}

	/**
	 * Sex is fixed to "1", and the login uses the phone the stub recorded at registration. The
	 * returned Id is the key tests use in StubServer.users and StubServer.fans.
	 */
	private static String logInAs(String nickName, String industry, String city) throws Exception {
		String id = user(nickName, "1", industry, city);
		logIn(StubServer.users.get(id).getString("Phone"), "secret1");
		return id;
	}

	/** Opens mutual fans from home, as a logged-in user does, and waits for its pages. */
	private static WxHuFanActivity openMutualFans() throws Exception {
		// setup() takes the activity through create, start and resume, so its buttons exist before
		// the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.wx_hufans_bt);
		final WxHuFanActivity hufan = next(main, WxHuFanActivity.class);
		waitUntil("first fans", new Condition() {
			public boolean met() {
				// Checks for null first, since the list may not be inflated when the condition is
				// first tested; a non-empty adapter means the first page has arrived.
				return hufan.findViewById(R.id.fens_list_view) != null
						&& rows(hufan, R.id.fens_list_view).getAdapter().getCount() > 0;
			}
		});
		return hufan;
	}

	private static ListView rows(Activity activity, int id) {
		// PullToRefreshListView wraps a plain ListView; getRefreshableView returns that inner
		// list, whose adapter and children the assertions read.
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitUntil(rows + " rows", new Condition() {
			public boolean met() {
				// Both counts must match because nickName reads laid-out children with getChildAt,
				// which are not there until layout catches up with the adapter.
				return list.getAdapter().getCount() == rows && list.getChildCount() == rows;
			}
		});
	}

	private static void waitForAtLeast(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows or more", new Condition() {
			public boolean met() {
				// Suits loads that may still grow; for example, the first test waits for 6 and
				// then asserts the exact count separately.
				return list.getAdapter().getCount() >= count;
			}
		});
	}

	private static void waitForCount(final ListView list, final int count) throws Exception {
		waitUntil(count + " rows", new Condition() {
			public boolean met() {
				// An exact adapter count, which also catches a list that shrinks, as when a
				// pull-down drops from 6 rows back to 5.
				return list.getAdapter().getCount() == count;
			}
		});
	}

	private static String rankName(ListView list, int row) {
		// Builds a fresh row view from the adapter instead of reading a child, so it works for
		// rows that are not laid out.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.fansRank_nickName)).getText()
				.toString();
	}

	private static String nickName(ListView list, int row, int textId) {
		// Reads a laid-out child, so callers first wait with waitForRows.
		return ((TextView) list.getChildAt(row).findViewById(textId)).getText().toString();
	}

	private static void waitForContacts(final String like, final int count) throws Exception {
		waitUntil(count + " contacts " + like, new Condition() {
			public boolean met() {
				// The argument is passed as a pattern with % as wildcard, so "%爆粉%" counts every
				// contact whose name contains that word.
				return contacts(like) == count;
			}
		});
	}

	@Test
	public void addFansByIndustryAndSexIntoContactsThenDeleteThem() throws Exception {
		// One man and five women in industry 8, plus a man in industry 7, all in the same city.
		// Filtering by industry 8 then gives six rows, and adding the male filter leaves one.
		String man = user("男粉", "1", "8", "110105");
		for (int i = 0; i < 5; i++) {
			user("女粉" + i, "2", "8", "110105");
		}
		user("别的行业", "1", "7", "110105");
		// The logged-in user is in industry "1", so he never appears in the industry-8 list.
		String me = logInAs("我", "1", "110105");
		WxHuFanActivity hufan = openMutualFans();
		ListView fans = rows(hufan, R.id.fens_list_view);

		click(hufan, R.id.industry_button);
		choose(R.id.industry_customer_gridView, 8);
		// The first page stops at five rows; only a pull-up brings in the sixth.
		waitForAtLeast(fans, 5);
		PullToRefreshListView pulled = (PullToRefreshListView) hufan.findViewById(R.id.fens_list_view);
		// Calls the pull listener directly instead of simulating a drag gesture.
		refreshListener(pulled).onPullUpToRefresh(pulled);
		waitForAtLeast(fans, 6);
		// Every row showing 行业8 proves the industry-7 user was filtered out.
		for (int i = 0; i < fans.getAdapter().getCount(); i++) {
			View row = fans.getAdapter().getView(i, null, fans);
			assertEquals("行业8", ((TextView) row.findViewById(R.id.fans_industry)).getText().toString());
		}
		assertEquals(6, fans.getAdapter().getCount());
		// A pull-down replaces the list with the first page again (6 to 5 rows); the next pull-up
		// gets back to 6, so the paging position was reset.
		refreshListener(pulled).onPullDownToRefresh(pulled);
		waitForCount(fans, 5);
		refreshListener(pulled).onPullUpToRefresh(pulled);
		waitForCount(fans, 6);
		pullWhileServerDown(pulled);
		click(hufan, R.id.sex_button);
		popup(R.id.man_sex).performClick();
		// waitForRows rather than an adapter count, because nickName reads the laid-out child.
		waitForRows(fans, 1);
		assertEquals("男粉", nickName(fans, 0, R.id.nickName_textview));
		// Selecting the row makes the selected-fans counter read 1.
		fans.performItemClick(fans.getChildAt(0), 0, 0);
		assertEquals("1", ((TextView) hufan.findViewById(R.id.fens_number)).getText().toString());

		// With the server stopped, the confirmed add fails with the network-settings toast. The
		// finally block restarts it on port 80 with the data file, even if that wait fails, so
		// later steps and tests have a server.
		StubServer.stop();
		try {
			click(hufan, R.id.immediately_addFens);
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
			waitForToast("请检查您的网络设置");
		} finally {
			StubServer.start(80, StubServer.DATA_FILE);
		}
		later();
		click(hufan, R.id.immediately_addFens);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		// An added contact is named with the add_name string followed by the fan's nickname.
		waitForContacts(hufan.getString(R.string.add_name) + "男粉", 1);
		waitForCount(fans, 0);
		// Reads the locally stored user info, not the server, and waits for AddFans to drop to 19
		// after the one add.
		waitUntil("points spent", new Condition() {
			public boolean met() {
				return "19".equals(ConnectUtils.getUserInfo(context(), "AddFans"));
			}
		});
		// The server records the added fan under the logged-in user's Id.
		assertEquals(Arrays.asList(man), StubServer.fans.get(me));

		// The confirmed delete must leave no contact whose name contains 爆粉.
		click(hufan, R.id.delete_Fens);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitForContacts("%爆粉%", 0);
	}

	@Test
	public void fansRankListsTheIndustryByFansAndAddsOne() throws Exception {
		// All three users are in industry 9. The "many" user is put in two fan lists below, so it
		// ranks first, and "few" is in none.
		user("少粉", "1", "9", "310101");
		String many = user("多粉", "2", "9", "310101");
		String few = user("无粉", "1", "9", "310115");
		StubServer.fans.put("rank-a", new ArrayList<String>(Arrays.asList(many)));
		StubServer.fans.put("rank-b", new ArrayList<String>(Arrays.asList(many)));
		String me = logInAs("我", "1", "110105");
		WxHuFanActivity hufan = openMutualFans();
		click(hufan, R.id.tab_fansRank);
		final ListView rank = rows(hufan, R.id.fansRank_listView);
		// Waits for the first ranking page before changing the industry, so the later count is not
		// taken from the initial load.
		waitForAtLeast(rank, 1);

		click(hufan, R.id.fansRank_industry_button);
		choose(R.id.industry_customer_gridView, 9);
		waitForRows(rank, 3);
		assertEquals("多粉", nickName(rank, 0, R.id.fansRank_nickName));
		// The header shows the label of grid item 9, not the stub's built-from-Id name.
		assertEquals("微商代理", ((TextView) hufan.findViewById(R.id.fansRank_industry_text)).getText().toString());

		// The third row is the user with no fans. Its button is kept so a later step can wait for
		// it to become unclickable.
		final View added = rank.getChildAt(2).findViewById(R.id.fansRank_button);
		added.performClick();
		waitForToast("加粉成功");
		waitForContacts("爆粉_无粉", 1);
		assertEquals(Arrays.asList(few), StubServer.fans.get(me));
		// The server's AddFans also falls to 19. Adding from the rank list selects nothing, so the
		// counter stays 0.
		assertEquals("19", StubServer.users.get(me).getString("AddFans"));
		assertEquals("0", ((TextView) hufan.findViewById(R.id.fens_number)).getText().toString());

		// Three users created after the list loaded; only a new industry choice can bring them in.
		for (int i = 1; i <= 3; i++) {
			user("六" + i, "1", "6", "310101");
		}
		waitUntil("the added mark", new Condition() {
			public boolean met() {
				return !added.isClickable();
			}
		});
		click(hufan, R.id.fansRank_industry_button);
		choose(R.id.industry_customer_gridView, 6);
		// The industry-9 list also has three rows, so the first name starting with 六 is what shows
		// the new list arrived.
		waitUntil("industry 6", new Condition() {
			public boolean met() {
				return rank.getAdapter().getCount() == 3 && rankName(rank, 0).startsWith("六");
			}
		});
		waitForRows(rank, 3);
		rank.getChildAt(2).findViewById(R.id.fansRank_button).performClick();
		// The processing toast is read at once, before waitForToast, because it appears before the
		// server answers.
		assertEquals("正在处理……", ShadowToast.getTextOfLatestToast());
		waitForToast("加粉成功");

		PullToRefreshListView pulled = (PullToRefreshListView) hufan.findViewById(R.id.fansRank_listView);
		// With a page size of 1, each pull-up adds exactly one row (1, 2, 3), and a pull-down
		// resets to 1. Getting the same second name afterwards shows the order holds across
		// resets. The finally block puts 5 back because the setting is shared.
		StubServer.data.put("pageSize", 1);
		try {
			refreshListener(pulled).onPullDownToRefresh(pulled);
			waitForCount(rank, 1);
			refreshListener(pulled).onPullUpToRefresh(pulled);
			waitForCount(rank, 2);
			String second = rankName(rank, 1);
			refreshListener(pulled).onPullUpToRefresh(pulled);
			waitForCount(rank, 3);
			refreshListener(pulled).onPullDownToRefresh(pulled);
			waitForCount(rank, 1);
			refreshListener(pulled).onPullUpToRefresh(pulled);
			waitForCount(rank, 2);
			assertEquals(second, rankName(rank, 1));
		} finally {
			StubServer.data.put("pageSize", 5);
		}
		pullWhileServerDown(pulled);
		click(hufan, R.id.fansRank_industry_button);
		// No user is in industry 5, so the list must empty to 0.
		choose(R.id.industry_customer_gridView, 5);
		waitForCount(rank, 0);
	}

	@Test
	public void setTopSpendsPointsAndPutsTheUserFirst() throws Exception {
		String popular = user("热门", "1", "10", "440300");
		// "popular" is in the same industry and city as the logged-in user and has one fan, so it
		// would rank first without the top placement.
		StubServer.fans.put("top-a", new ArrayList<String>(Arrays.asList(popular)));
		String me = logInAs("置顶的我", "10", "440300");
		WxHuFanActivity hufan = openMutualFans();
		click(hufan, R.id.tab_setTop);
		// viewPager is a static field on AddFensFragment, so the test moves the pager without
		// holding the fragment.
		AddFensFragment.viewPager.setCurrentItem(2);
		// The default cost of 30 is more than the user's points, so the top button only shows the
		// not-enough-points toast.
		waitForText(hufan.getWindow().getDecorView(), R.id.top_cost_integral, "30");
		click(hufan, R.id.top_button);
		assertEquals("积分不足，请获取足够积分再来操作！", ShadowToast.getTextOfLatestToast());

		// Choosing the other-industry and city options lowers the cost to 10. After the confirmed
		// top, the server's AddFans reads 10 and the pager has moved to index 1, the rank page.
		click(hufan, R.id.top_industry_button);
		popup(R.id.top_industry_other).performClick();
		click(hufan, R.id.top_area_button);
		popup(R.id.top_area_city).performClick();
		assertEquals("10", ((TextView) hufan.findViewById(R.id.top_cost_integral)).getText().toString());
		click(hufan, R.id.top_button);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		waitForToast("置顶成功！");
		assertEquals("10", StubServer.users.get(me).getString("AddFans"));
		assertEquals(1, AddFensFragment.viewPager.getCurrentItem());

		PullToRefreshListView rankList = (PullToRefreshListView) hufan.findViewById(R.id.fansRank_listView);
		refreshListener(rankList).onPullDownToRefresh(rankList);
		ListView rank = rows(hufan, R.id.fansRank_listView);
		// After a refresh, the topped user sorts ahead of the user who has a fan.
		waitForRows(rank, 2);
		assertEquals("置顶的我", nickName(rank, 0, R.id.fansRank_nickName));
		assertEquals("热门", nickName(rank, 1, R.id.fansRank_nickName));

		// Leaving the page and coming back shows 30 again, so the earlier choices are not kept.
		AddFensFragment.viewPager.setCurrentItem(0);
		AddFensFragment.viewPager.setCurrentItem(2);
		waitForText(hufan.getWindow().getDecorView(), R.id.top_cost_integral, "30");
	}
}
