/*
 * Tests of the reading screens: news lists and article pages, the other web pages, sharing,
 * version update dialogs and the activation screen. Each test drives real activities through
 * AppTest's helpers against the in-JVM server replacement, waiting with waitUntil because answers
 * come back on worker threads and are only handled while the main looper idles. Some tests change
 * the server's shared data (StubServer.data, StubServer.users) and put the default values back in
 * a finally block, so a failing assertion does not leave later tests with changed data.
 */
package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.AboutUsActivity;
import com.evdatix.zhuweishang.activity.ActivateActivity;
import com.evdatix.zhuweishang.activity.CommonQuestionActivity;
import com.evdatix.zhuweishang.activity.DialyNewDetailedActivity;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.NewMsgActivity;
import com.evdatix.zhuweishang.activity.PerCenterActivity;
import com.evdatix.zhuweishang.activity.PromoteActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.myview.MyVersonDialog;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.SystemMsgUtil;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class ReadingTest extends AppTest {

	/**
	 * The shadow records the URL the WebView was told to load; nothing is fetched, so this
	 * compares addresses only.
	 */
	private static String loadedUrl(Activity activity, int webView) {
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
	}

	/**
	 * The adapter is null until the screen has handled its first answer, so it is checked before
	 * its count; the count must match exactly, not just reach the number.
	 */
	private static void waitForRows(final ListView list, final int rows) throws Exception {
		waitUntil(rows + " rows", new Condition() {
			public boolean met() {
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	/**
	 * The row is built straight from the adapter with no view to reuse, so its title can be read
	 * without the list being laid out or scrolled.
	 */
	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.daily_news_title))
				.getText().toString();
	}

	@Test
	public void newsTabsListArticlesOfTheUsersIndustryPagedAndOpenThem() throws Exception {
		String phone = newPhone();
		String id = registerUser(phone, "secret1");
		// The industry goes on the server's record of the user before the login, so it is already
		// there when the news screen asks for articles.
		StubServer.users.get(id).put("Industry", new JSONObject().put("Id", "1").put("Name", "服装鞋包"));
		logIn(phone, "secret1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.publisher_industry_bt);
		NewMsgActivity news = next(main, NewMsgActivity.class);
		assertEquals("微商干货", ((TextView) news.findViewById(R.id.ganhuo_title)).getText().toString());

		PullToRefreshListView recommend = (PullToRefreshListView) news.findViewById(R.id.dialy_news_listview);
		ListView rows = recommend.getRefreshableView();
		// Four rows at the default page size of 5, which the finally block below restores.
		waitForRows(rows, 4);
		assertEquals("微商新手入门指南", title(rows, 0));
		assertEquals("如何挑选靠谱的服装货源", title(rows, 1));
		assertEquals("服装微商的十个加粉技巧", title(rows, 2));
		// Position 2 is the third row; its detail screen gets the article page for id 2.
		rows.performItemClick(null, 2, 2);
		DialyNewDetailedActivity detail = next(news, DialyNewDetailedActivity.class);
		assertEquals("每日推荐详情", ((TextView) detail.findViewById(R.id.news_detailed_title)).getText().toString());
		assertEquals("http://app.example/Article/Default?id=2", loadedUrl(detail, R.id.dialy_news_detailed_webview));

		// With a page size of 3, a pull-up asks for the next page, which holds only the one
		// article left of the four; the adapter ending at exactly one row shows that the loaded
		// page replaces the earlier rows.
		StubServer.data.put("pageSize", 3);
		try {
			refreshListener(recommend).onPullUpToRefresh(recommend);
			waitForRows(rows, 1);
			assertEquals("春季新款服装怎么发圈", title(rows, 0));
		} finally {
			StubServer.data.put("pageSize", 5);
		}

		// The second tab has its own list view, so its rows are waited for separately.
		click(news, R.id.valuable_news);
		ListView best = ((PullToRefreshListView) news.findViewById(R.id.valuable_news_listView)).getRefreshableView();
		waitForRows(best, 2);
		best.performItemClick(null, 1, 1);
		detail = next(news, DialyNewDetailedActivity.class);
		assertEquals("http://app.example/Article/Default?id=2", loadedUrl(detail, R.id.dialy_news_detailed_webview));
		// Passes only if the pull ends, so the list has to leave its refreshing state when the
		// request fails.
		pullWhileServerDown((PullToRefreshListView) news.findViewById(R.id.valuable_news_listView));

		// After a recreate, the content frame still has exactly one child, so the screen's content
		// is not added a second time.
		NewMsgActivity again = Robolectric.buildActivity(NewMsgActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.news_ganhuo_frame)).getChildCount());
	}

	@Test
	public void articlePageSharesTheDefaultLinkWhenLoggedOut() {
		// lastShown is static and outlives earlier tests, so it is cleared to make sure the share
		// read below came from this click.
		OnekeyShare.lastShown = null;
		DialyNewDetailedActivity detail = Robolectric.buildActivity(DialyNewDetailedActivity.class,
				new android.content.Intent().putExtra("Title", "干货").putExtra("Url", "http://app.example/Article/Default?id=1"))
				.setup().get();
		click(detail, R.id.dialy_share_bt);
		OnekeyShare share = OnekeyShare.lastShown;
		// With no user logged in, the link is the share address with nothing appended;
		// promoteSharesTheUsersLink shows the user's Id appended once logged in.
		assertEquals("http://app.example/Share/", share.getUrl());
		assertEquals(detail.getString(R.string.share), share.getTitle());
		assertEquals(detail.getString(R.string.share_text) + "http://app.example/Share/", share.getText());
		assertTrue(new File(share.getImagePath()).exists());
	}

	@Test
	public void promoteSharesTheUsersLink() throws Exception {
		String id = newLoggedInUser();
		OnekeyShare.lastShown = null;
		PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class).setup().get();
		assertEquals("http://portal.example/Spread", loadedUrl(promote, R.id.spread_webView));
		click(promote, R.id.task_center_button);
		// The user's Id returned by newLoggedInUser ends the shared link.
		assertEquals("http://app.example/Share/" + id, OnekeyShare.lastShown.getUrl());
		assertTrue(OnekeyShare.lastShown.getImagePath().endsWith("app_logo.png"));
	}

	@Test
	public void webPagesLoadTheirAddresses() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("http://app.vendor.example/About", loadedUrl(about, R.id.about_us_webview));
		// 2.1.0 is also the server's default Version, so this screen's version and the server's
		// agree.
		assertEquals("版本号：2.1.0", ((TextView) about.findViewById(R.id.about_version_name)).getText().toString());
		CommonQuestionActivity questions = Robolectric.buildActivity(CommonQuestionActivity.class).setup().get();
		assertEquals("http://app.example/QA?f=m", loadedUrl(questions, R.id.common_webview));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.user_guide_bt);
		DialyNewDetailedActivity guide = next(main, DialyNewDetailedActivity.class);
		assertEquals("使用教程", ((TextView) guide.findViewById(R.id.news_detailed_title)).getText().toString());
		assertEquals("http://app.vendor.example/Help", loadedUrl(guide, R.id.dialy_news_detailed_webview));
	}

	@Test
	public void versionDialogsQueueTheDownload() throws Exception {
		// The JSONObject is changed in place, so the server answers with the new values at once,
		// without restarting it.
		JSONObject version = StubServer.data.getJSONObject("version");
		DownloadManager downloads = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
		try {
			// A version above the installed 2.1.0 but with LowestVersion still at 2.0.0 brings the
			// optional update dialog.
			version.put("Version", "2.2.0");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitUntil("update dialog", new Condition() {
				public boolean met() {
					// The version check answer arrives later, and other dialogs may be shown
					// first, so only a MyVersonDialog ends the wait.
					return ShadowDialog.getLatestDialog() instanceof MyVersonDialog;
				}
			});
			Dialog update = ShadowDialog.getLatestDialog();
			assertEquals("最新版本：2.2.0", ((TextView) update.findViewById(R.id.version_name)).getText().toString());
			update.findViewById(R.id.version_button1).performClick();
			assertEquals(1, shadowOf(downloads).getRequestCount());
			assertEquals("http://app.vendor.example/Download/Android",
					shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
			// The update is optional, so queuing the download leaves home open.
			assertTrue(!main.isFinishing());

			// LowestVersion 2.5.0 is above the installed 2.1.0, so this check gets the forced
			// update dialog instead.
			version.put("Version", "3.0.0").put("LowestVersion", "2.5.0");
			final PerCenterActivity center = Robolectric.buildActivity(PerCenterActivity.class).setup().get();
			click(center, R.id.check_update);
			waitUntil("forced update dialog", new Condition() {
				public boolean met() {
					Dialog dialog = ShadowDialog.getLatestDialog();
					// The latest dialog may still be the earlier update dialog, which has no
					// dialog_title view, so the view is checked for null before its text is read.
					return dialog != null && dialog.findViewById(R.id.dialog_title) != null && "当前版本过低，请更新后再使用！"
							.equals(((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
				}
			});
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
			// Two, because the same DownloadManager still holds the request from the first dialog.
			assertEquals(2, shadowOf(downloads).getRequestCount());
			// Confirming the forced update closes the screen that asked.
			assertTrue(center.isFinishing());
		} finally {
			// Both values are restored, so later tests see no update.
			version.put("Version", "2.1.0").put("LowestVersion", "2.0.0");
		}
	}

	@Test
	public void activationIsRefusedAndLeavingAsksFirst() throws Exception {
		ActivateActivity activate = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		final String device = SystemMsgUtil.getSingleKey(context());
		// The activation page's address carries the device key from SystemMsgUtil.
		assertEquals("http://activation.example/Activation?deviceId=" + device, loadedUrl(activate, R.id.activate_webview));
		waitUntil("activation answer", new Condition() {
			public boolean met() {
				return device.equals(ConnectUtils.getActivateStament(context(), "deviceId"));
			}
		});
		// Once the answer for this device is stored, the button shows the refusal toast and the
		// stored state is 1.
		click(activate, R.id.activate_bt);
		assertEquals("应用未激活，请联系客服激活后使用", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ConnectUtils.getActivateState(context()));

		// Back only asks first; dialog_button2 keeps the screen, and on the second back
		// dialog_button1 closes it.
		activate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("您尚未激活应用，确定要退出吗？", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
		ask.findViewById(R.id.dialog_button2).performClick();
		assertTrue(!activate.isFinishing());
		activate.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		assertTrue(activate.isFinishing());
	}
}
