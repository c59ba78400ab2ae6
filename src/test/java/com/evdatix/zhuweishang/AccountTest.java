package com.evdatix.zhuweishang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evdatix.zhuweishang.activity.CheckInRecordActivity;
import com.evdatix.zhuweishang.activity.FeedBackActivity;
import com.evdatix.zhuweishang.activity.ForgotPassWordActivity;
import com.evdatix.zhuweishang.activity.IndustryChoiceActivity;
import com.evdatix.zhuweishang.activity.LoginActivity;
import com.evdatix.zhuweishang.activity.MainActivity;
import com.evdatix.zhuweishang.activity.PassWordChangedActivity;
import com.evdatix.zhuweishang.activity.PerCenterActivity;
import com.evdatix.zhuweishang.activity.PersonalDataActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.activity.RegisterActivity;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class AccountTest extends AppTest {

	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void waitForCountdown(final Button button) throws Exception {
		waitUntil("countdown", new Condition() {
			public boolean met() {
				return button.getText().toString().endsWith("秒后重新获取");
			}
		});
	}

	@Test
	public void loginStoresUserAndOpensHome() throws Exception {
		String phone = newPhone();
		String id = registerUser(phone, "secret1");
		StubServer.users.get(id).remove("Industry");
		LoginActivity login = loginScreen();
		type(login, R.id.login_name, phone);
		type(login, R.id.login_password1, "secret1");
		click(login, R.id.login_button);
		waitUntil("login", new Condition() {
			public boolean met() {
				return ConnectUtils.isLogin(context());
			}
		});
		assertEquals(id, ConnectUtils.getUserInfo(context(), "Id"));
		assertEquals(phone, ConnectUtils.getUserInfo(context(), "Phone"));
		assertTrue(!ConnectUtils.getUserInfo(context(), "UserPass").contains("secret1"));
		next(login, MainActivity.class);
	}

	@Test
	public void loginRefusesEmptyFieldsBadPhoneAndWrongPassword() throws Exception {
		String phone = newPhone();
		registerUser(phone, "secret1");
		LoginActivity login = loginScreen();
		click(login, R.id.login_button);
		assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_name, "12345");
		type(login, R.id.login_password1, "secret1");
		click(login, R.id.login_button);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(login, R.id.login_name, phone);
		type(login, R.id.login_password1, "wrong11");
		click(login, R.id.login_button);
		waitForToast("用户名或密码错误");
		assertTrue(!ConnectUtils.isLogin(context()));
	}

	@Test
	public void registerWithCodeThenLogIn() throws Exception {
		String phone = newPhone();
		LoginActivity login = loginScreen();
		click(login, R.id.login_register);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_name, phone);
		click(register, R.id.getCheckNum);
		waitForCountdown((Button) register.findViewById(R.id.getCheckNum));
		type(register, R.id.register_check_num, StubServer.codes.get(phone));
		type(register, R.id.register_password1, "secret1");
		type(register, R.id.register_password2, "secret1");
		click(register, R.id.register_button);
		waitForToast("注册成功，请登录");
		assertTrue(register.isFinishing());
		logIn(phone, "secret1");

		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(again, R.id.register_name, phone);
		click(again, R.id.getCheckNum);
		waitForToast("该手机号已注册");
	}

	@Test
	public void forgottenPasswordIsReset() throws Exception {
		String phone = newPhone();
		registerUser(phone, "secret1");
		LoginActivity login = loginScreen();
		click(login, R.id.login_forget);
		ForgotPassWordActivity forgot = next(login, ForgotPassWordActivity.class);
		type(forgot, R.id.forgot_phone_number, phone);
		click(forgot, R.id.forgot_getCheckNum);
		waitForCountdown((Button) forgot.findViewById(R.id.forgot_getCheckNum));
		type(forgot, R.id.forgot_check_num, "000000");
		type(forgot, R.id.reset_psw1, "newpass1");
		type(forgot, R.id.reset_psw2, "newpass2");
		click(forgot, R.id.forgot_button);
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.reset_psw2, "newpass1");
		click(forgot, R.id.forgot_button);
		waitForToast("验证码错误");
		StubServer.stop();
		try {
			click(forgot, R.id.forgot_button);
			waitForToast("请检查您的网络设置");
		} finally {
			StubServer.start(80, StubServer.DATA_FILE);
		}
		type(forgot, R.id.forgot_check_num, StubServer.codes.get(phone));
		click(forgot, R.id.forgot_button);
		waitForToast("密码重置成功，请牢记密码并登陆！");
		assertTrue(forgot.isFinishing());
		logIn(phone, "newpass1");
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		String phone = newPhone();
		registerUser(phone, "secret1");
		logIn(phone, "secret1");
		PassWordChangedActivity change = Robolectric.buildActivity(PassWordChangedActivity.class).setup().get();
		type(change, R.id.old_pw, "secret9");
		type(change, R.id.new_pw, "newpass1");
		type(change, R.id.new_pw2, "newpass1");
		click(change, R.id.change_password_button);
		assertEquals("输入的旧密码不正确", ShadowToast.getTextOfLatestToast());
		type(change, R.id.old_pw, "secret1");
		click(change, R.id.change_password_button);
		waitForToast("密码修改成功，请重新登录");
		assertTrue(!ConnectUtils.isLogin(context()));
		next(change, LoginActivity.class);
		logIn(phone, "newpass1");
	}

	@Test
	public void personalCenterShowsUserAndLogsOut() throws Exception {
		String phone = newPhone();
		String id = registerUser(phone, "secret1");
		StubServer.users.get(id).put("NickName", "小明");
		logIn(phone, "secret1");
		PerCenterActivity center = Robolectric.buildActivity(PerCenterActivity.class).setup().recreate().get();
		assertEquals(1, ((ViewGroup) center.findViewById(R.id.personal_center_frame)).getChildCount());
		assertEquals("小明", ((TextView) center.findViewById(R.id.mine_user_name)).getText().toString());
		assertEquals("当前版本：" + Util.getVersionName(center),
				((TextView) center.findViewById(R.id.app_versionName)).getText().toString());
		click(center, R.id.right_feedback);
		next(center, FeedBackActivity.class);

		click(center, R.id.user_cancle);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button1).performClick();
		assertTrue(!ConnectUtils.isLogin(context()));
		assertEquals("", ConnectUtils.getUserInfo(context(), "Id"));
		next(center, LoginActivity.class);
		click(center, R.id.right_feedback);
		next(center, LoginActivity.class);
	}

	@Test
	public void headImageFromGalleryIsUploaded() throws Exception {
		final String id = newLoggedInUser();
		PerCenterActivity center = Robolectric.buildActivity(PerCenterActivity.class).setup().get();
		click(center, R.id.mine_user);
		PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.getpic_from_sd).performClick();
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		Intent picked = new Intent().putExtra("data", Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888));
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, picked);
		waitUntil("uploaded head image", new Condition() {
			public boolean met() throws Exception {
				String url = StubServer.users.get(id).getString("HeadImageUrl");
				return url.length() > 0 && url.equals(ConnectUtils.getUserInfo(context(), "HeadImageUrl"));
			}
		});
		assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void personalDataIsSavedAndShownAgain() throws Exception {
		newLoggedInUser();
		ActivityController<PersonalDataActivity> controller = Robolectric.buildActivity(PersonalDataActivity.class).setup();
		PersonalDataActivity data = controller.get();
		type(data, R.id.nickname_edit, "小红");
		((RadioButton) data.findViewById(R.id.woman_radiobutton)).setChecked(true);
		click(data, R.id.industry_choice_rb);
		IndustryChoiceActivity choice = next(data, IndustryChoiceActivity.class);
		AdapterView<?> industries = (AdapterView<?>) choice.findViewById(R.id.industry_gridView);
		industries.performItemClick(null, 2, 2);
		assertTrue(choice.isFinishing());
		controller.pause().resume();
		click(data, R.id.choose_location);
		PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
		((AdapterView<?>) popup.getContentView().findViewById(R.id.popup_area_listView)).performItemClick(null, 1, 1);
		((AdapterView<?>) popup.getContentView().findViewById(R.id.popup_subListView)).performItemClick(null, 2, 2);
		assertEquals("朝阳区", ((TextView) data.findViewById(R.id.per_locational)).getText().toString());
		click(data, R.id.personal_data_complete);
		waitForToast("资料修改成功");
		assertTrue(data.isFinishing());

		PersonalDataActivity again = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		assertEquals("小红", ((TextView) again.findViewById(R.id.nickname_edit)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.woman_radiobutton)).isChecked());
		assertEquals("母婴用品", ((TextView) again.findViewById(R.id.industry_name)).getText().toString());
		assertEquals("朝阳区", ((TextView) again.findViewById(R.id.per_locational)).getText().toString());
		assertEquals("3", ConnectUtils.getUserInfo(context(), "Industry_Id"));
		assertEquals("110105", ConnectUtils.getUserInfo(context(), "City_Id"));
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		newLoggedInUser();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		click(feedback, R.id.announce);
		assertEquals("请不要提交空白意见！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_edit, "很好用");
		assertEquals("可输入字数：197", ((TextView) feedback.findViewById(R.id.share_text_num)).getText().toString());
		click(feedback, R.id.announce);
		waitForToast("发表意见和建议成功");
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void checkInAddsPointsAndIsRefusedTheSameDay() throws Exception {
		final String id = newLoggedInUser();
		final CheckInRecordActivity checkIn = Robolectric.buildActivity(CheckInRecordActivity.class).setup().get();
		waitForQuiet();
		assertEquals("5", ((TextView) checkIn.findViewById(R.id.top_basePoints)).getText().toString());
		click(checkIn, R.id.checkIn_record_title_bg);
		waitForToast("签到成功");
		waitForText(checkIn.getWindow().getDecorView(), R.id.checkIn_Allreward, "已连续签到1天,已领取5积分");
		waitUntil("today's record", new Condition() {
			public boolean met() {
				AdapterView<?> records = (AdapterView<?>) checkIn.findViewById(R.id.checkIn_listView);
				return records.getAdapter() != null && records.getAdapter().getCount() == 1;
			}
		});
		assertEquals("25", StubServer.users.get(id).getString("AddFans"));

		CheckInRecordActivity again = Robolectric.buildActivity(CheckInRecordActivity.class).setup().get();
		click(again, R.id.checkIn_record_title_bg);
		waitForToast("今天已经签到过了");
		assertEquals("25", StubServer.users.get(id).getString("AddFans"));
	}
}
