package com.evdatix.zhuweishang;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evdatix.zhuweishang.activity.LoginActivity;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.util.ButtonUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;

import stubcontacts.ContactsProvider;
import stubserver.StubServer;

/**
 * Base of the app's tests: the server replacement runs in this JVM, and answers that arrive on
 * other threads are waited for by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected interface Condition {
		boolean met() throws Exception;
	}

	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start(80, StubServer.DATA_FILE);
	}

	/**
	 * The device has its storage card mounted and its contacts provider. Each test is a fresh start
	 * of the app, so the last click that ButtonUtil remembers is forgotten.
	 */
	@Before
	public void setUpDevice() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		Field lastViewId = ButtonUtil.class.getDeclaredField("lastViewId");
		lastViewId.setAccessible(true);
		lastViewId.setInt(null, -1);
	}

	protected static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main looper until the condition holds, failing after ten seconds. */
	protected static void waitUntil(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			if (condition.met()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/**
	 * Idles the main looper until no request is in flight and nothing is left to run, and it stays so
	 * for 200 ms, so the answers of a screen's first requests have all been handled.
	 */
	protected static void waitForQuiet() throws Exception {
		Field field = FinalHttp.class.getDeclaredField("EXECUTOR");
		field.setAccessible(true);
		final ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
		final long[] quietSince = { 0 };
		waitUntil("no request in flight", new Condition() {
			public boolean met() {
				if (requests.getTaskCount() > requests.getCompletedTaskCount()
						|| !shadowOf(Looper.getMainLooper()).isIdle()) {
					quietSince[0] = 0;
					return false;
				}
				if (quietSince[0] == 0) {
					quietSince[0] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - quietSince[0] >= 200;
			}
		});
	}

	protected static void waitForToast(final String text) throws Exception {
		waitUntil("toast " + text, new Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static void waitForText(final View root, final int id, final String text) throws Exception {
		waitUntil("text " + text, new Condition() {
			public boolean met() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}

	/** The activity that the given one started last, built and resumed. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Opens a screen from home's button once home has stored the device's activation answer. */
	protected static <T extends Activity> T fromHome(int button, Class<T> type) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitUntil("activation answer", new Condition() {
			public boolean met() {
				return ConnectUtils.getActivateStament(context(), "deviceId").length() > 0;
			}
		});
		click(main, button);
		return next(main, type);
	}

	/** A view of the popup window shown last. */
	protected static View popup(int id) {
		return shadowOf(context()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Picks the row of a list or grid in the popup window shown last. */
	protected static void choose(int list, int position) {
		((AdapterView<?>) popup(list)).performItemClick(null, position, position);
	}

	/** Lets more than ButtonUtil's fast-double-click interval pass. */
	protected static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
	}

	protected static final Uri RAW_CONTACTS = Uri.parse("content://com.android.contacts/raw_contacts");

	/** How many raw contacts have a display name like the pattern. */
	protected static int contacts(String like) {
		Cursor cursor = context().getContentResolver().query(RAW_CONTACTS,
				new String[] { "_id" }, "display_name like ?", new String[] { like }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/** The listener that the pull-to-refresh list calls on a pull, as the library does. */
	@SuppressWarnings("unchecked")
	protected static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshListView list)
			throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
	}

	/** Pulls the list down while the server can't be reached, and waits for the pull to end. */
	protected static void pullWhileServerDown(final PullToRefreshListView list) throws Exception {
		list.setRefreshing(false);
		StubServer.stop();
		try {
			refreshListener(list).onPullDownToRefresh(list);
			waitUntil("the pull to end", new Condition() {
				public boolean met() {
					return !list.isRefreshing();
				}
			});
		} finally {
			StubServer.start(80, StubServer.DATA_FILE);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static int phones = new Random().nextInt(90000000);

	/** A phone number no test has used yet in this JVM. */
	protected static String newPhone() {
		return "139" + String.format("%08d", phones++);
	}

	/** Registers a user on the server replacement through its API and answers the user's Id. */
	protected static String registerUser(String phone, String password) throws Exception {
		post("Account/GetRegisterCode?phone=" + phone, "");
		JSONObject answer = new JSONObject(post("account/register", new JSONObject().put("LoginId", phone)
				.put("LoginPwd", password).put("CodeData", StubServer.codes.get(phone)).toString()));
		return answer.getJSONObject("Data").getString("Id");
	}

	protected static String post(String path, String json) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://app.example/api/v2.1/" + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		conn.getOutputStream().write(json.getBytes("UTF-8"));
		return new String(conn.getInputStream().readAllBytes(), "UTF-8");
	}

	/** Logs in through the login screen, as the user does, and waits until the user is stored. */
	protected static void logIn(String phone, String password) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name, phone);
		type(login, R.id.login_password1, password);
		click(login, R.id.login_button);
		waitUntil("login", new Condition() {
			public boolean met() {
				return ConnectUtils.isLogin(context());
			}
		});
	}

	/** Registers a new user and logs in as it; answers the user's Id. */
	protected static String newLoggedInUser() throws Exception {
		String phone = newPhone();
		String id = registerUser(phone, "secret1");
		logIn(phone, "secret1");
		return id;
	}
}
