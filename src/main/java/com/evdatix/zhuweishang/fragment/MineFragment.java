/*
 * Renders the user's profile tab and its account actions. onCreateView binds the rows, fills name,
 * industry, city and sex from the "User" SharedPreferences and starts a silent version check;
 * onResume refreshes those fields and the avatar. onClick routes every row and popup button;
 * account rows need an open network and a stored "LoginState" of "true", otherwise they open the
 * login screen. An avatar change runs from the popup to the camera or gallery, then
 * onActivityResult saves a JPEG, shows a rounded copy and passes it to upload, whose background
 * task posts it and stores the returned image URL. Version checks parse the JSON reply in their
 * callbacks, compare versions on a worker thread and post arg1 codes to two Handlers that change
 * views and show dialogs on the main thread.
 */
package com.evdatix.zhuweishang.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evdatix.zhuweishang.activity.AboutUsActivity;
import com.evdatix.zhuweishang.activity.CheckInRecordActivity;
import com.evdatix.zhuweishang.activity.CommonQuestionActivity;
import com.evdatix.zhuweishang.activity.DialyNewDetailedActivity;
import com.evdatix.zhuweishang.activity.FeedBackActivity;
import com.evdatix.zhuweishang.activity.LoginActivity;
import com.evdatix.zhuweishang.activity.NewMsgActivity;
import com.evdatix.zhuweishang.activity.PassWordChangedActivity;
import com.evdatix.zhuweishang.activity.PersonalDataActivity;
import com.evdatix.zhuweishang.activity.R;
import com.evdatix.zhuweishang.broadcast.NetCheckUtil;
import com.evdatix.zhuweishang.myview.MyDialog;
import com.evdatix.zhuweishang.myview.MyVersonDialog;
import com.evdatix.zhuweishang.util.ApiClientUtil;
import com.evdatix.zhuweishang.util.ConnectUtils;
import com.evdatix.zhuweishang.util.DownLoadUtil;
import com.evdatix.zhuweishang.util.LogUtils;
import com.evdatix.zhuweishang.util.MD5Utils;
import com.evdatix.zhuweishang.util.PictureUtil;
import com.evdatix.zhuweishang.util.SysApplication;
import com.evdatix.zhuweishang.util.ToRoundImage;
import com.evdatix.zhuweishang.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout change_password_rb, check_update, checkIn_record,
			change_userInfo_lb, mine_new_ganhuo_bt, right_user_help,
			mine_right, right_common_question, right_feedback, right_about_us;
	private TextView app_versionName, mine_user_name, mine_profession,
			mine_loction;
	private ImageView vison_view, sex_img;
	private ImageButton mine_return_bt;
	/**
	 * Reassigned to the "User" preferences by isLogin, getUserId, getDataUpdate and the other
	 * readers, so it is only usable after one of them has run.
	 */
	private SharedPreferences preferences;
	private Button take_photos_bt, getpic_from_sd, change_head_cancle_bt,
			user_cancle;
	private LinearLayout change_head_dimiss;
	private MyDialog myDialog, verDialog;
	private MyVersonDialog myVersonDialog;
	private Intent intent;
	/**
	 * TAKE_PICTURE sends the camera result on to cropping, and the crop result returns under
	 * SELECT_PICTURE, so camera and gallery share one branch in onActivityResult. NEW_VISON and
	 * IS_NEWEST_VERSION are handled by handler; CHECK_VERSION and UPDATA_IMEMIDETIALY by
	 * versionHandler.
	 */
	private int SELECT_PICTURE = 1, TAKE_PICTURE = 2, CROP_PICTURE = 0,
			NEW_VISON = 3, IS_NEWEST_VERSION = 4, CHECK_VERSION = 5,
			UPDATA_IMEMIDETIALY = -1;
	/**
	 * Written by the version callbacks before a CHECK_VERSION message is posted, and read by
	 * versionHandler when it builds the update dialog.
	 */
	private String versionDiscrible, newVersionName;
	private FragmentManager fragmentManager;
	/**
	 * Built once by headChagePopup on first use and then reused for every later avatar tap.
	 */
	private PopupWindow headChangePopupWindow;
	private ImageView mine_user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the returned view is attached by the fragment machinery
		// rather than here.
		View vMine = inflater.inflate(R.layout.fragment_mine, null);
		fragmentManager = getFragmentManager();
		mine_user = (ImageView) vMine.findViewById(R.id.mine_user);
		sex_img = (ImageView) vMine.findViewById(R.id.sex_img);
		mine_right = (RelativeLayout) vMine.findViewById(R.id.mine_right);
		change_password_rb = (RelativeLayout) vMine
				.findViewById(R.id.change_password_rb);
		check_update = (RelativeLayout) vMine.findViewById(R.id.check_update);
		checkIn_record = (RelativeLayout) vMine
				.findViewById(R.id.checkIn_record);
		change_userInfo_lb = (RelativeLayout) vMine
				.findViewById(R.id.change_userInfo_lb);
		mine_new_ganhuo_bt = (RelativeLayout) vMine
				.findViewById(R.id.mine_new_ganhuo_bt);
		right_user_help = (RelativeLayout) vMine
				.findViewById(R.id.right_user_help);
		right_common_question = (RelativeLayout) vMine
				.findViewById(R.id.right_common_question);
		right_feedback = (RelativeLayout) vMine
				.findViewById(R.id.right_feedback);
		right_about_us = (RelativeLayout) vMine
				.findViewById(R.id.right_about_us);
		vison_view = (ImageView) vMine.findViewById(R.id.vison_view);
		app_versionName = (TextView) vMine.findViewById(R.id.app_versionName);
		app_versionName.setText("当前版本：" + Util.getVersionName(getActivity()));
		mine_user_name = (TextView) vMine.findViewById(R.id.mine_user_name);
		mine_profession = (TextView) vMine.findViewById(R.id.mine_profession);
		mine_loction = (TextView) vMine.findViewById(R.id.mine_loction);
		user_cancle = (Button) vMine.findViewById(R.id.user_cancle);
		mine_return_bt = (ImageButton) vMine.findViewById(R.id.mine_return_bt);
		// 注册事件监听
		mine_return_bt.setOnClickListener(this);
		mine_new_ganhuo_bt.setOnClickListener(this);
		right_user_help.setOnClickListener(this);
		mine_right.setOnClickListener(this);
		right_common_question.setOnClickListener(this);
		right_feedback.setOnClickListener(this);
		right_about_us.setOnClickListener(this);
		mine_user.setOnClickListener(this);
		change_password_rb.setOnClickListener(this);
		check_update.setOnClickListener(this);
		user_cancle.setOnClickListener(this);
		checkIn_record.setOnClickListener(this);
		change_userInfo_lb.setOnClickListener(this);
		// Runs only after every view above is bound, because both calls write to those views,
		// directly or through the Handlers.
		getDataUpdate();
		checkVison();

		return vMine;
	}

	@Override
	public void onClick(View v) {
		// Serves both the page rows and the popup buttons, since headChagePopup registers this
		// fragment as their listener too.
		switch (v.getId()) {
		case R.id.mine_return_bt:
			getActivity().finish();
			break;
		case R.id.mine_user:
			// Each account row checks the network first, then the login flag; without a network
			// only a toast appears and the login screen is not opened.
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					getHeadPopup();
					// The popup is MATCH_PARENT in both directions, so anchoring it to the avatar
					// still makes it cover the page.
					headChangePopupWindow.showAsDropDown(v);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.mine_right:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					startActivityView(PersonalDataActivity.class);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.mine_new_ganhuo_bt:
			// Reuses the intent field; the title extra is read by the news screen.
			intent = new Intent(getActivity(), NewMsgActivity.class);
			intent.putExtra("newsTitle", getResources().getString(
					R.string._new_msg));
			startActivity(intent);
			break;
		case R.id.checkIn_record:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					startActivityView(CheckInRecordActivity.class);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.right_user_help:
			// The help page opens in the detail screen, which takes its heading from the "Title"
			// extra and its address from the "Url" extra.
			String url = "http://app.example/Help";
			intent = new Intent();
			intent.putExtra("Title", "操作说明");
			intent.putExtra("Url", url);
			intent.setClass(getActivity(), DialyNewDetailedActivity.class);
			Log.i("Main", "点击了操作说明：" + url);
			startActivity(intent);
			break;
		case R.id.right_common_question:
			startActivityView(CommonQuestionActivity.class);
			break;
		case R.id.right_feedback:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					startActivityView(FeedBackActivity.class);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.right_about_us:
			startActivityView(AboutUsActivity.class);
			break;
		case R.id.change_userInfo_lb:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					startActivityView(PersonalDataActivity.class);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.change_password_rb:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {
					startActivityView(PassWordChangedActivity.class);
				} else {
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		case R.id.check_update:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				// getVison can end in the forced-update dialog, which exits the app whichever
				// button is pressed.
				getVison();
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}
			break;
		case R.id.user_cancle:
			if (NetCheckUtil.isOpenNetwork(getActivity())) {
				if (isLogin()) {

					// Button1 clears the stored user data and opens login; button2 only closes the
					// dialog.
					myDialog = new MyDialog(getActivity(), getResources()
							.getString(R.string.make_sure_exit), R.style.Mydialog,
							new MyDialog.MyDialogListener() {

								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialog_button1:
										// Clearing runs before LoginActivity starts, so the login
										// screen sees no stored session.
										userExit();
										LogUtils.showCenterToast(
												getActivity(), "退出成功");
										startActivityView(LoginActivity.class);
										dismissDialog(myDialog);
										break;
									case R.id.dialog_button2:
										dismissDialog(myDialog);
										break;
									default:
										break;
									}
								}
							});
					myDialog.show();

				} else {
					LogUtils.showCenterToast(getActivity(), "您还没有登录,请登录");
					startActivityView(LoginActivity.class);
				}
			} else {
				LogUtils.showCenterToast(getActivity(), getResources()
						.getString(R.string.network_condition));
			}

			break;
		// The next four cases come from the avatar popup's own views; the two picture actions
		// launch their activity and then close the popup.
		case R.id.change_head_dimiss:
			headChangePopupWindow.dismiss();
			break;
		case R.id.take_photos_bt:
			takePhotos();
			headChangePopupWindow.dismiss();
			break;
		case R.id.getpic_from_sd:
			getFromCd();
			headChangePopupWindow.dismiss();
			break;
		case R.id.change_head_cancle_bt:
			headChangePopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * On first use this only builds the window; on later calls it dismisses the shown window, and
	 * onClick shows it again right after in both cases.
	 */
	private void getHeadPopup() {
		if (headChangePopupWindow != null) {
			headChangePopupWindow.dismiss();
		} else {
			headChagePopup();
		}
	}

	@SuppressWarnings("deprecation")
	public void headChagePopup() {
		// Rebuilding would replace the popup's buttons and window, so it is called only while
		// headChangePopupWindow is null.
		View headPopup = LayoutInflater.from(getActivity()).inflate(
				R.layout.pupup_change_headimg, null);
		take_photos_bt = (Button) headPopup.findViewById(R.id.take_photos_bt);
		getpic_from_sd = (Button) headPopup.findViewById(R.id.getpic_from_sd);
		change_head_cancle_bt = (Button) headPopup
				.findViewById(R.id.change_head_cancle_bt);
		change_head_dimiss = (LinearLayout) headPopup
				.findViewById(R.id.change_head_dimiss);
		// 监听事件
		take_photos_bt.setOnClickListener(this);
		getpic_from_sd.setOnClickListener(this);
		change_head_cancle_bt.setOnClickListener(this);
		change_head_dimiss.setOnClickListener(this);
		headChangePopupWindow = new PopupWindow(headPopup,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		headChangePopupWindow.setFocusable(true);
		// A non-null background drawable lets the focusable PopupWindow close on an outside touch
		// or Back on older platform versions.
		headChangePopupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 拍照修改头像
	 */
	public void takePhotos() {
		/* 判断存储卡是否可以用，可用进行存储 */
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// The camera writes a full-size photo to temp.jpg on external storage; the
			// TAKE_PICTURE branch of onActivityResult rebuilds the same path, so the two file
			// names must stay equal.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), "temp.jpg")));
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			LogUtils.showCenterToast(getActivity(), "没有SDCard");
		}
	}

	/*
	 * 从相册中获取图片
	 */
	public void getFromCd() {
		// The crop extras ask the picker for a 90x90 square, returned as a bitmap in the "data"
		// extra; onActivityResult reads that extra first and falls back to the result URI when a
		// picker ignores the extras.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("return-data", true);
		startActivityForResult(Intent.createChooser(intent, "选择图片"),
				SELECT_PICTURE);
	}

	/*
	 * 处理拍照和选择图片的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled or failed results skip all handling and go straight to the super call.
		if (resultCode == getActivity().RESULT_OK) {

			if (requestCode == SELECT_PICTURE) {

				if (data == null) {
					LogUtils.showCenterToast(getActivity(), "图片没找到");
					return;
				}
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inTempStorage = new byte[100 * 1024];
				// Present when a crop step returned the image inline, either from the gallery
				// extras or from cropImage after a camera shot.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					// Saves at JPEG quality 100, then PictureUtil.getSmallBitmap reads the file
					// back; the rounded copy is shown and the unrounded small bitmap is uploaded.
					String headDir = Environment.getExternalStorageDirectory()
							+ "/BaoFenShenQi";
					File file = new File(headDir);
					if (!file.exists()) {
						file.mkdirs();
					}
					String headPath = headDir + "/head.jpeg";
					File filehead = new File(headPath);
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(filehead);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.close();
						Log.i("Mine", "--图片压缩存储完毕！-");
						Bitmap inBitmap = PictureUtil.getSmallBitmap(headPath);
						Log.i("Mine", "--显示压缩过的图片！-");
						mine_user.setImageBitmap(ToRoundImage
								.toRoundBitmap(inBitmap));
						Log.i("Mine", "--上传压缩过的图片！-");
						// Uses the stored user Id; with no Id stored, the query ends in "userId="
						// with nothing after it.
						upload(inBitmap, headUrl(getUserId()));
						// preferences is already set here, because getUserId on the line above
						// assigns it.
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("headPath", headPath);
						editor.putInt("headID", 0);
						editor.commit();
						LogUtils.showCenterToast(getActivity(), "头像设置成功");
						 // Removing the JPEG does not affect the upload, which receives the bitmap
						 // object and writes its own PNG copy.
						 filehead.delete();

						Log.i("head", "head ====>"
								+ preferences.getString("headPath", ""));
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					// Reached when no inline bitmap came back; the full-size image is then loaded
					// from the result URI.
					Uri uri = data.getData();
					ContentResolver resolver;
					// A content URI carries an authority and is checked with a query first; a URI
					// without one goes straight to MediaStore.getBitmap.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getActivity()
								.getContentResolver()
								.query(uri,
										new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							Toast.makeText(getActivity(), "图片没找到",
									Toast.LENGTH_SHORT).show();
							return;
						}
						// 光标移动至开头 获取图片路径
						cursor.moveToFirst();
						cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));

						resolver = getActivity().getContentResolver();
						try {

							bitmap = MediaStore.Images.Media.getBitmap(resolver,
									uri);
							
							String headDir = Environment
									.getExternalStorageDirectory()
									+ "/BaoFenShenQi";
							File file = new File(headDir);
							if (!file.exists()) {
								file.mkdirs();
							}
							String headPath = headDir + "/head.jpeg";
							File filehead = new File(headPath);
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(filehead);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										fos);
								fos.close();
								Bitmap inBitmap = PictureUtil
										.getSmallBitmap(headPath);
								mine_user.setImageBitmap(ToRoundImage
										.toRoundBitmap(inBitmap));
								upload(inBitmap, headUrl(getUserId()));
								// headPath最好删除
								filehead.delete();
								Log.i("head", "head ====>" + headPath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Closed here, after both catch blocks, so a failed decode still releases
						// the cursor.
						cursor.close();
					} else {
						resolver = getActivity().getContentResolver();
						try {

							bitmap = MediaStore.Images.Media.getBitmap(resolver,
									uri);
							
							String headDir = Environment
									.getExternalStorageDirectory()
									+ "/BaoFenShenQi";
							File file = new File(headDir);
							if (!file.exists()) {
								file.mkdirs();
							}
							String headPath = headDir + "/head.jpeg";
							File filehead = new File(headPath);
							FileOutputStream fos;
							try {
								fos = new FileOutputStream(filehead);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
										fos);
								fos.close();
								Bitmap inBitmap = PictureUtil
										.getSmallBitmap(headPath);
								mine_user.setImageBitmap(ToRoundImage
										.toRoundBitmap(inBitmap));
								upload(inBitmap, headUrl(getUserId()));
								// headPath最好删除
								filehead.delete();
								Log.i("head", "head ====>" + headPath);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}

						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			// The crop request started here comes back under SELECT_PICTURE and is handled by the
			// branch above on a later call.
			if (requestCode == TAKE_PICTURE) {
				// 把Uri传递给方法，去裁剪图片
				cropImage(Uri.fromFile(new File(Environment
						.getExternalStorageDirectory() + "/temp.jpg")));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/*
	 * 裁剪图片方法
	 */
	public void cropImage(Uri uri) {
		// Uses the platform camera crop action with a 1:1 aspect ratio and 90x90 output, returning
		// the bitmap in "data" just like the gallery request.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置输出尺寸和X Y的比例
		intent.putExtra("outputX", 90);
		intent.putExtra("outputY", 90);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 是否返回数据为true
		intent.putExtra("return-data", true);
		startActivityForResult(intent, SELECT_PICTURE);
	}

	/*
	 * 判断用户是否登录
	 */
	public boolean isLogin() {
		// Only the exact string "true" counts as logged in; a missing key gives "", so it returns
		// false.
		boolean loginState = false;
		preferences = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		String state = preferences.getString("LoginState", "");
		Log.i("Mine",
				"用户id：" + preferences.getString("Id", "") + " 登录状态" + state);
		if (state.equals("true")) {
			loginState = true;
		}
		return loginState;
	}

	/*
	 * 图片上传请求
	 */
	private void upload(final Bitmap bit, final String path) {
		// sign is the MD5 of APPID + "_" + TOKEN + "-" + time; with time "123" the hashed text is
		// "Android_" + TOKEN + "-123". The server receives time and sign as the "ts" and "sign"
		// headers.
		final String time = System.currentTimeMillis() + "";
		final String APPID = "Android";
		final String TOKEN = "YOUR_APP_TOKEN";
		String sign = MD5Utils.toMd5(APPID + "_" + TOKEN + "-" + time);
		// headerName and headerValue are paired by index in the loop below, so both arrays must
		// keep the same order and length.
		final String[] headerName = { "AppId", "ts", "sign" };
		final String[] headerValue = { APPID, time, sign + "" };
		// onPreExecute and onPostExecute run on the main thread around doInBackground, so the
		// progress dialog covers the whole request.
		new AsyncTask<Bitmap, Void, String>() {
			private ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				progressDialog = new ProgressDialog(getActivity());
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage("正在和服务器通信中……");
				progressDialog.show();
			}

			@Override
			protected String doInBackground(Bitmap... params) {
				File file_name = null;
				try {
					// Writes the bitmap as photo.png under android/cache on external storage; a
					// failed compress returns null, which onPostExecute reports as "上传失败".
					File file = new File(Environment.getExternalStorageDirectory(), "android/cache");
					if (!file.exists()) {
						file.mkdirs();
					}
					file_name = new File(file, "photo.png");
					FileOutputStream out = new FileOutputStream(file_name);
					boolean saved = params[0].compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
					if (saved) {
						System.out.println("保存图片成功");

					} else {
						return null;
					}

					MultipartEntity entity;
					HttpClient client;
					HttpPost httpPost;
					client = new DefaultHttpClient();
					httpPost = new HttpPost(path);
					entity = new MultipartEntity();
					// The "acc" part sends this fixed string unchanged, "ext" names the format and
					// "img" carries the PNG file.
					String miUserName = "GuKDdJVZXBpjrX3JmumCDkgIzjlGcEfpy9ty+Gpwt5fNDopuM1KqNMTmMy0eflplRoJFj8A0tw4e66ib+wfPB7YXxSk836s+yk7MvrmF289u5o2nBzb+roEGZhEjlmCGheXgC4EBWcHqR2Sp+lVzQLE/yELJE9uXG1YKQuYqvpY=";
					entity.addPart("acc", new StringBody(miUserName));
					entity.addPart("ext", new StringBody("png"));
					entity.addPart("img", new FileBody(file_name));
					for (int i = 0; i < headerName.length; i++) {
						httpPost.setHeader(headerName[i], headerValue[i]);
					}
					httpPost.setEntity(entity);
					HttpResponse response = client.execute(httpPost);
					// Only a 200 reply is read; any other status, or any exception, ends in the
					// null return below, and the PNG is deleted only on the 200 path.
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream in = response.getEntity().getContent();
						byte[] temp = new byte[1024];
						StringBuffer sbuf = new StringBuffer();
						// Reads the body in chunks of up to 1024 bytes until read returns -1.
						while (true) {
							int len = in.read(temp);
							if (len == -1)
								break;
							sbuf.append(new String(temp, 0, len, "utf-8"));
						}
						System.out.println("stringBuffer = "
								+ sbuf.toString().trim());
						file_name.delete();
						in.close();
						client.getConnectionManager().shutdown();

						return sbuf.toString().trim();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				// Code "0" with a non-empty Data takes Data as the new image URL, shows it rounded
				// and stores it as HeadImageUrl so later onResume calls show it too. Code "0" with
				// empty Data shows no toast, and a missing key throws JSONException, which is only
				// logged.
				progressDialog.dismiss();
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						Log.i("upload", "上传头像返回对象" + jsonObject);
						if (jsonObject != null && jsonObject.length() > 0) {
							String Code = jsonObject.getString("Code");
							String Data = jsonObject.getString("Data");
							if (Code != null && Code.equals("0")) {
								if (Data != null && !Data.equals("")) {
									loadImageToRund(Data, mine_user);
									uploadImageUrl(Data);
									LogUtils.showCenterToast(getActivity(),jsonObject.getString("Message"));
								}
							} else {
								LogUtils.showCenterToast(getActivity(),jsonObject.getString("Message"));
							}
						}else {
							LogUtils.showCenterToast(getActivity(), "头像上传失败，请稍后再试！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT)
							.show();
				}
			}
		}.execute(new Bitmap[]{bit});
	}

	/**
	 * The user Id is appended to the query as given, with no encoding.
	 */
	public String headUrl(String userId) {
		String url = "http://app.example/api/v2.1/Upload/HeadImage?userId="
				+ userId;
		Log.i("Mine", "图片上传地址--->>" + url);
		return url;
	}

	public String getUserId() {
		preferences = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Returns "" when no Id is stored.
		String Id = preferences.getString("Id", "");
		Log.i("Mine", "用户ID--->>" + Id);
		return Id;
	}

	/*
	 * 用户退出
	 */
	public void userExit() {
		// Clears the stored user data; the avatar background goes back to the default, while the
		// image drawn on top is replaced on the next onResume.
		ConnectUtils.cleanUserData(getActivity());
		ConnectUtils.clearFensLoadInfo(getActivity());
		mine_user.setBackgroundResource(R.drawable.user);
	}

	/*
	 * 修改成功后保存头像url地址
	 */
	public void uploadImageUrl(String imagePath) {
		preferences = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// showImageUser reads this key through getHeadImageUrl.
		editor.putString("HeadImageUrl", imagePath);
		editor.commit();
	}

	/*
	 * 获取头像地址
	 */
	public String getHeadImageUrl() {
		preferences = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		return preferences.getString("HeadImageUrl", "");

	}

	/*
	 * 启动一个Activity
	 */
	public void startActivityView(Class<?> tClass) {
		Intent intent = new Intent(getActivity(), tClass);
		startActivity(intent);
	}

	/**
	 * Runs again whenever the user comes back from the profile, login or password screens, so
	 * edits saved there appear without rebuilding the view.
	 */
	@Override
	public void onResume() {
		super.onResume();
		getDataUpdate();
		showImageUser();
	}

	/*
	 * 更新信息
	 */
	public void getDataUpdate() {
		preferences = getActivity().getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Each empty field falls back to a fixed default text; for Sex, "1" and "2" pick the
		// icons, and any other value leaves the current icon unchanged.
		String nickName = preferences.getString("NickName", "");
		String industry = preferences.getString("Industry", "");
		String location = preferences.getString("City", "");
		String sex = preferences.getString("Sex", "");
		Log.i("Mine", "nickName" + nickName + "---industry" + industry
				+ "----location" + location + "---sex" + sex);
		if (nickName.equals("") || nickName.equals(null)) {
			mine_user_name.setText("爆粉粉丝");
		} else {
			mine_user_name.setText(nickName);
		}

		if (industry.equals("") || industry.equals(null)) {
			mine_profession.setText("运营  | 淘宝");
		} else {
			mine_profession.setText(industry);
		}
		if (location.equals("") || location.equals(null)) {
			mine_loction.setText("北京");
		} else {
			mine_loction.setText(location);
		}
		if (sex.equals("1")) {
			sex_img.setImageResource(R.drawable.sex_man);
		} else if (sex.equals("2")) {
			sex_img.setImageResource(R.drawable.sex_woman);
		}

	}

	/*
	 * 关闭dailog方法
	 */
	private void dismissDialog(Dialog dialog) {
		// Accepts null, so the dialog listeners can call it whether or not the dialog was built.
		if (dialog != null) {
			dialog.dismiss();
			Log.i("Mine", "正在调用dismissDialog方法来关闭dialog");
		}
	}

	/**
	 * 加载图片并显示为圆形
	 * 
	 * @param url
	 * @param imageView
	 */
	public void loadImageToRund(final String url, final ImageView imageView) {

		Log.i("upload", "----加载图片" + url);
		// ImageLoader puts the raw image in the view first; onLoadingComplete then replaces it
		// with a rounded copy, and a null bitmap leaves the raw image in place.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(url, imageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1,
					FailReason arg2) {

			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				if (arg2 != null) {
					imageView.setImageBitmap(ToRoundImage.toRoundBitmap(arg2));
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/*
	 * 修改以后显示用户头像
	 */
	public void showImageUser() {
		String url = getHeadImageUrl();
		// The literal string "null" is treated like a missing URL and shows the default avatar.
		if (url == null || url.equals("") || url.equals("null")) {
			mine_user.setImageDrawable(getResources().getDrawable(R.drawable.user));
		} else {
			loadImageToRund(url, mine_user);
		}
	}

	/**
	 * 检查版本号
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == NEW_VISON) {
				check_update.setClickable(true);
				vison_view.setVisibility(View.VISIBLE);
			} else if (msg.arg1 == IS_NEWEST_VERSION) {
				check_update.setClickable(false);
				vison_view.setVisibility(View.GONE);
			}
		};
	};

	@SuppressLint("HandlerLeak")
	private Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == CHECK_VERSION) {
				myVersonDialog = new MyVersonDialog(getActivity(),
						newVersionName, versionDiscrible,
						new MyVersonDialog.MyVersionListener() {
							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.version_button1:
									LogUtils.showCenterToast(getActivity(),
											"开始后台下载，请稍后！");
									myVersonDialog.dismiss();
									String apkUrl = "http://app.example/Download/Android";
									DownLoadUtil.downloadVersionApk(
											getActivity(), apkUrl);
									break;
								case R.id.version_button2:
									myVersonDialog.dismiss();
									break;
								default:
									break;
								}
							}
						}, getActivity());
				myVersonDialog.show();
			} else if (msg.arg1 == UPDATA_IMEMIDETIALY) {
				verDialog = new MyDialog(getActivity(), R.style.verThreme,
						new MyDialog.MyDialogListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.dialog_button1:
									LogUtils.showCenterToast(getActivity(),
											"开始后台下载，请稍后！");
									String url = "http://app.example/Download/Android";
									DownLoadUtil.downloadVersionApk(
											getActivity(), url);
									verDialog.dismiss();
									SysApplication.getInstance().exit();
									break;
								case R.id.dialog_button2:
									verDialog.dismiss();
									SysApplication.getInstance().exit();
									break;
								default:
									break;
								}
							}
						}, "当前版本过低，请更新后再使用！", "立即更新", "取消");
				verDialog.show();
			}
		};
	};

	/*
	 * 检查版本更新
	 */
	private void checkVison() {
		// A silent check: failures are ignored, and only the badge and the row's clickable state
		// change, through handler.
		String url = "http://app.example/api/v2.1/Global/Version?app=android";
		ApiClientUtil api = new ApiClientUtil();
		api.Get(getActivity(), url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Vison", "--获取服务器版本信息--" + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject != null && jsonObject.length() > 0) {
						String Code = jsonObject.getString("Code");
						// Any Code other than "0" shows the server's Message as a toast.
						if (Code.equals("0")) {
							JSONObject Data = jsonObject.getJSONObject("Data");
							if (Data != null && Data.length() > 0) {
								String Version = Data.getString("Version");
								String this_version = Util
										.getVersionName(getActivity());
								String updateLog = Data.getString("UpdateLog");
								// Stored now so a later tap on the row can show them in the dialog
								// without another request.
								newVersionName = Version;
								versionDiscrible = updateLog;

								// The thread only compares versions and posts the result; it does
								// no network work.
								new Thread() {
									public void run() {
										Log.i("Vison", "--33--" + "启动线程");
										Message msg = new Message();
										if (Util.isNewerVersion(Util.parseVersion(Version),
												Util.parseVersion(this_version))) {
											Log.i("Vison", "--22--" + "版本号不同");
											msg.arg1 = NEW_VISON;
											handler.sendMessage(msg);
										} else {
											Log.i("Vison", "--11--" + "版本号相同");
											msg.arg1 = IS_NEWEST_VERSION;
											handler.sendMessage(msg);
										}
										Log.i("Vison", "--33--" + "启动线程");
									};
								}.start();

							} else {
								LogUtils.showCenterToast(getActivity(),
										"数据加载异常，请稍后再试！");
							}
						} else {
							LogUtils.showCenterToast(getActivity(),
									jsonObject.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/*
	 * 用户点击检查更新时、
	 */
	public void getVison() {
		// The same request as checkVison, but its result can open a dialog through versionHandler.
		String url = "http://app.example/api/v2.1/Global/Version?app=android";
		ApiClientUtil api = new ApiClientUtil();
		api.Get(getActivity(), url, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Log.i("Main2", "--错误信息：errorNo:" + errorNo + "--strMsg:"
						+ strMsg + "--trowable:" + t);
				// A 404 reply is treated as a forced update and shows the dialog that exits the
				// app.
				if (errorNo == 404) {
					Message msg = new Message();
					msg.arg1 = UPDATA_IMEMIDETIALY;
					versionHandler.sendMessage(msg);
				}

			}

			@Override
			public void onSuccess(Object t) {
				Log.i("Vison", "--获取服务器版本信息--" + t.toString());
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					if (jsonObject != null && jsonObject.length() > 0) {
						String Code = jsonObject.getString("Code");
						if (Code.equals("0")) {
							JSONObject Data = jsonObject.getJSONObject("Data");
							if (Data != null && Data.length() > 0) {
								String Version = Data.getString("Version");
								String updateLog = Data.getString("UpdateLog");
								String LowestVersion = Data
										.getString("LowestVersion");
								String this_version = Util
										.getVersionName(getActivity());
								newVersionName = Version;
								versionDiscrible = updateLog;
								Log.i("Vison", "获取的服务器版本信息：" + Version
										+ "--本地版本信息：" + this_version);
								new Thread() {
									public void run() {
										Log.i("Vison", "--33--" + "启动线程");
										Message msg = new Message();
										// Nothing is posted when the server version is not
										// reported as newer, so a tap on an up-to-date app gives
										// no feedback.
										if (Util.isNewerVersion(Util.parseVersion(Version),
												Util.parseVersion(this_version))) {
											// An installed version equal to LowestVersion, for
											// example both "1.5", always gives the optional
											// dialog. Otherwise the installed version must be
											// reported newer than LowestVersion, or the forced
											// dialog appears.
											if (this_version
													.equals(LowestVersion)) {
												msg.arg1 = CHECK_VERSION;
												versionHandler.sendMessage(msg);
											} else if (Util.isNewerVersion(
													Util.parseVersion(this_version),
													Util.parseVersion(LowestVersion))) {
												Log.i("Vison", "--22--"
														+ "需要更新");
												msg.arg1 = CHECK_VERSION;
												versionHandler.sendMessage(msg);
											} else {
												Log.i("Vison", "--22--"
														+ "版本号过低");
												msg.arg1 = UPDATA_IMEMIDETIALY;
												versionHandler.sendMessage(msg);
											}

										}

									};
								}.start();
							} else {
								LogUtils.showCenterToast(getActivity(),
										"数据加载异常，请稍后再试！");
							}
						} else {
							LogUtils.showCenterToast(getActivity(),
									jsonObject.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

}
