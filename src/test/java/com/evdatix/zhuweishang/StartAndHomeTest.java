/*
 * Tests of the launcher guide and the home screen: the guide's two buttons, the guide with no
 * network, home's grid of recommended apps, the activation state home stores, and leaving home
 * with two backs. Each test builds its activities fresh through AppTest's helpers, and home's
 * server answers are waited for with waitUntil.
 */
package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.GuideActivity;
import com.evdatix.zhuweishang.activity.LoginActivity;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.OtherPriseAppActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.SystemMsgUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndHomeTest extends AppTest {

	private GuideActivity guide() {
		return Robolectric.buildActivity(GuideActivity.class).setup().get();
	}

	@Test
	public void launcherGuideLeadsToLoginAndHome() {
		GuideActivity guide = guide();
		// login_bt closes the guide as it starts the login screen.
		click(guide, R.id.login_bt);
		assertTrue(guide.isFinishing());
		next(guide, LoginActivity.class);

		guide = guide();
		// The register_button id starts home, not login.
		click(guide, R.id.register_button);
		next(guide, MainActivity.class);
	}

	@Test
	public void guideWithoutNetworkShowsToast() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the guide shows the network toast instead of starting anything,
		// and it stays open.
		shadowOf(cm).setActiveNetworkInfo(null);
		GuideActivity guide = guide();
		click(guide, R.id.login_bt);
		assertEquals(context().getString(R.string.network_condition), ShadowToast.getTextOfLatestToast());
		assertFalse(guide.isFinishing());
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void homeListsRecommendedAppsAndOpensEnabledOne() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final GridView grid = (GridView) main.findViewById(R.id.main2_gridview);
		waitUntil("recommended apps", new Condition() {
			public boolean met() {
				// The grid is filled from the server's answer, which holds three apps.
				return grid.getAdapter().getCount() == 3;
			}
		});
		// The third app starts nothing, while the first one below opens its page.
		grid.performItemClick(null, 2, 2);
		assertNull(shadowOf(main).getNextStartedActivity());

		grid.performItemClick(null, 0, 0);
		OtherPriseAppActivity app = next(main, OtherPriseAppActivity.class);
		assertEquals("微商相册", ((TextView) app.findViewById(R.id.other_price_app_title)).getText().toString());
		WebView web = (WebView) app.findViewById(R.id.other_price_app_webview);
		assertEquals("http://app.example/Soft/Album", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void homeStoresNotActivatedState() throws Exception {
		// A stored state of 2 from before is replaced by 1 once home has handled the activation
		// answer for this device.
		context().getSharedPreferences("ActivateState", Context.MODE_PRIVATE).edit().putInt("state", 2).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		final String device = SystemMsgUtil.getSingleKey(context());
		waitUntil("activation state", new Condition() {
			public boolean met() {
				return device.equals(ConnectUtils.getActivateStament(context(), "deviceId"));
			}
		});
		assertEquals(1, ConnectUtils.getActivateState(context()));
	}

	@Test
	public void backTwiceLeavesHome() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Both presses come with no time passing in between, so the second falls within the
		// interval the first toast starts and closes home.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
