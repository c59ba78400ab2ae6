/*
 * Signs and sends HTTP requests to the server and keeps small pieces of app state in several
 * SharedPreferences files. Each request method stamps the same four headers, AppId, ts, sign and
 * DeviceId, where sign is MD5Utils.toMd5 of sign_header followed by the millisecond timestamp, so
 * every call signs its own fresh ts. A response body is read only on status 200; any other status
 * gives an empty string or a null bitmap rather than an exception. The other static methods read
 * and write the "User", "ZhuWeiShang", "FansRankCondition", "FensLoadCondition", "ButtonCash" and
 * "ActivateState" preference files, and each getter only sees what its setter stored under the
 * exact same file and key names.
 */
package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.evdatix.zhuweishang.domin.Activate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** 连接工具
 *  
 */
public class ConnectUtils {
	private static String appid = "YOUR_APP_ID";
	/**
	 * The signing prefix is built from appid once, when the class loads, so a change to appid also
	 * changes every signature.
	 */
	private static String sign_header = appid + "_YOUR_SIGN_SECRET-";
	/**
	 * Header names pair by index with the headerValue arrays built in each request method, so both
	 * must keep the order AppId, ts, sign, DeviceId.
	 */
	private static String[] headerName = new String[] { "AppId", "ts", "sign",
			"DeviceId" };

	static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier() {
		// Passes every check to the platform's default verifier, so it accepts exactly the hosts
		// that verifier accepts.
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}
	};
	static TrustManager[] xtmArray = new MytmArray[] { new MytmArray() };

	/**
	 * 使用HttpURLConnection发送请求，POST时写入json
	 * 
	 * @throws IOException
	 */
	public static String getResponceString1(Context context, String url_server, String method,
			String json) throws IOException {
		// The same ts string goes into both the ts header and the signed text, which lets the
		// receiver recompute the sign from the headers.
		String temp = System.currentTimeMillis() + "";
		String sign = MD5Utils.toMd5(sign_header + temp);
		// deviceI : 序列号
		String deviceId = SystemMsgUtil.getSingleKey(context);
		String[] headerValue = new String[] { appid, temp, sign,
				deviceId };
		StringBuffer resp = new StringBuffer();
		URL url = new URL(url_server);
		// The connection gets the 20-second connect and read timeouts set below; a timeout
		// surfaces as an IOException to the caller.
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setUseCaches(false);
		// Only POST opens an output stream; any other method sends headers only and the json
		// argument is ignored.
		conn.setDoOutput("POST".equals(method));
		conn.setDoInput(true);

		conn.setRequestMethod(method);
		conn.setRequestProperty("Content-type", "application/json");
		conn.setRequestProperty("Connection", "Keep-Alive");
		for (int i = 0; i < headerName.length; i++) {
			conn.setRequestProperty(headerName[i], headerValue[i]);
		}
		// The body is written after connect(). For POST, json must not be null, and getBytes()
		// encodes it with the platform default charset, while the reply below is decoded as UTF-8.
		conn.connect();
		OutputStream out = null;
		if ("POST".equals(method)) {
			out = conn.getOutputStream();
			out.write(json.getBytes());
		}

		// getResponseCode() completes the exchange. Any status other than 200 skips reading, so
		// the caller gets "" with no error.
		if (conn.getResponseCode() == 200) {
			InputStream in = conn.getInputStream();
			byte[] buf = new byte[1024];
			int len;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The loop keeps going while read returns a positive count and stops on -1 at end of
			// stream.
			while ((len = in.read(buf)) > 0) {
				bytes.write(buf, 0, len);
			}
			resp.append(bytes.toString("UTF-8"));
			in.close();
		}
		// The request stream is closed only after the response has been read, and then the
		// connection is released.
		if (out != null) {
			out.close();
		}
		conn.disconnect();
		return resp.toString();
	}

	/** 用HttpClient以POST方式提交json请求<公用方法>
	 * 
	 * @param context
	 *            上下文
	 * @param url_server
	 *            服务器地址
	 * @param method
	 *            未使用，始终以POST提交
	 * @param json
	 *            提交参数
	 * @return 返回结果
	 * @throws IOException
	 */
	public static String getResponceString(Context context, String url_server,
			String method, String json) throws IOException {
		String temp = System.currentTimeMillis() + "";
		String sign = MD5Utils.toMd5(sign_header + temp);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		String[] headerValue = new String[] { appid, temp, sign, deviceId };
		StringBuffer resBuf = new StringBuffer();
		// A new client is created for each call and shut down at the end, so no connections are
		// shared between calls.
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url_server);
		// The body is sent as UTF-8 JSON. A null json throws NullPointerException here, before any
		// network work.
		StringEntity s = new StringEntity(json.toString(), "UTF-8");
		s.setContentEncoding("UTF-8");
		s.setContentType("application/json");
		Log.i("PersonInfo", "请求参数转吗输出==" + s + "请求json" + json
				+ "json.toSting" + json.toString());
		for (int i = 0; i < headerName.length; i++) {
			post.addHeader(headerName[i], headerValue[i]);
		}
		post.setEntity(s);
		// Network failures from execute propagate as IOException, and the shutdown below is then
		// skipped.
		HttpResponse res = client.execute(post);
		if (res.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = res.getEntity();
			// The charset comes from the response Content-Type. When it is absent, the decoding
			// below falls back to UTF-8.
			String charset = EntityUtils.getContentCharSet(entity);
			Log.i("API", "请求返回输入流" + charset);
			InputStream in = entity.getContent();
			Log.i("API", "请求返回输入流" + in);
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
			resBuf.append(bytes.toString(charset == null ? "UTF-8" : charset));
			in.close();
		}
		// Shutting down the connection manager frees the client's connections. It runs whether or
		// not the status was 200.
		client.getConnectionManager().shutdown();
		Log.i("API", "请求返回输入流" + resBuf.toString());
		return resBuf.toString();
	}

	
	/**
	 * Sends the same signed UTF-8 JSON POST and uses the same decoding as getResponceString; it
	 * differs only in also logging the raw json first, and method is not used.
	 */
	public static String getResponceString2(Context context, String url_server,
			String method, String json) throws IOException {
		String temp = System.currentTimeMillis() + "";
		String sign = MD5Utils.toMd5(sign_header + temp);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		String[] headerValue = new String[] { appid, temp, sign, deviceId };
		StringBuffer resBuf = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(url_server);
		Log.i("json", "json:" + json);
		
		 StringEntity s = new StringEntity(json.toString(),"UTF-8");
		s.setContentEncoding("UTF-8");
		s.setContentType("application/json");
		Log.i("PersonInfo", "请求参数转吗输出==" + s + "请求json" + json
				+ "json.toSting" + json.toString());
		for (int i = 0; i < headerName.length; i++) {
			post.addHeader(headerName[i], headerValue[i]);
		}
		post.setEntity(s);
		HttpResponse res = client.execute(post);
		if (res.getStatusLine().getStatusCode() == 200) {
			HttpEntity entity = res.getEntity();
			String charset = EntityUtils.getContentCharSet(entity);
			Log.i("API", "请求返回输入流" + charset);
			InputStream in = entity.getContent();
			Log.i("API", "请求返回输入流" + in);
			byte[] buffer = new byte[1024];
			int len;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((len = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, len);
			}
			resBuf.append(bytes.toString(charset == null ? "UTF-8" : charset));
			in.close();
		}
		client.getConnectionManager().shutdown();
		Log.i("API", "请求返回输入流" + resBuf.toString());
		return resBuf.toString();
	}
	
	/**
	 * 下载服务器图片
	 * 
	 * @param pic_url
	 * @return
	 * @throws IOException
	 */
	public static Bitmap getServerBitmap(Context context, String pic_url)
			throws IOException {
		String temp = System.currentTimeMillis() + "";
		String sign = MD5Utils.toMd5(sign_header + temp);
		String deviceId = SystemMsgUtil.getSingleKey(context);
		String[] headerValue = new String[] { appid, temp, sign, deviceId };
		// Null or empty URLs return null without any network call, though the signing headers
		// above are still computed.
		if (pic_url != null && !pic_url.equals("")) {
			Bitmap bitmap = null;
			URL url = new URL(pic_url);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			for (int i = 0; i < headerName.length; i++) {
				conn.setRequestProperty(headerName[i], headerValue[i]);
			}
			conn.connect();

			// A non-200 status returns null. BitmapFactory.decodeStream also yields null when the
			// bytes are not a decodable image.
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
			return bitmap;
		} else {
			return null;
		}
	}

	
	private static String getStringFromInputStream(InputStream is)
			throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len = -1;

		while (true) {
			len = is.read(buff);
			if (len == -1) {
				break;
			} else {
				baos.write(buff, 0, len);
			}
		}
		is.close();
		// 返回BOS的转String形式
		String html = baos.toString();
		baos.close();
		return html;

	}

	private static void useDefaultSslContext() {

		try {

			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 返回本地用户的登录状态
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		String state = preferences.getString("LoginState", "");
		Log.i("Mine", "用户id：" + preferences.getString("Id", "") + " 登录状态" + state);
		// Only the exact string "true" counts as logged in; a missing key reads as "" and gives
		// false.
		if (state.equals("true")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the profile and login keys, so isLogin returns false afterwards. HasAddfensNum in
	 * the same file is not removed; clearFensNumState resets that one.
	 */
	public static void cleanUserData(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("Id");
		editor.remove("LoginState");
		editor.remove("Phone");
		editor.remove("HeadImageUrl");
		editor.remove("ShareLink");
		editor.remove("NickName");
		editor.remove("AddFans");
		editor.remove("CompanyName");
		editor.remove("Province");
		editor.remove("Province_Id");
		editor.remove("City");
		editor.remove("City_Id");
		editor.remove("Industry");
		editor.remove("Industry_Id");
		editor.remove("Sex");
		editor.commit();
	}

	/** 清除拉取粉丝条件
	 * @param context
	 */
	public static void clearFensLoadInfo(Context context) {
		// Clears the three filter keys in "FensLoadCondition". Other keys in that file are left as
		// they are.
		SharedPreferences preferences = context.getSharedPreferences(
				"FensLoadCondition", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("industryId");
		editor.remove("sex");
		editor.remove("cityId");
		editor.commit();

	}

	public static int getFansNumber(Context context) {
		int number = 0;
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		String AddFans = preferences.getString("AddFans", "");
		// An empty or missing value gives 0. Otherwise the text is parsed, so "12" gives 12, and
		// non-numeric text throws NumberFormatException.
		if (AddFans != null && !AddFans.equals("")) {
			number = Integer.parseInt(AddFans);
		}
		return number;
	}

	/** 修改主界面的退出状态
	 * 
	 * @param context
	 * @param flag
	 */
	public static void changeMainActivityExitState(Context context,
			boolean flag) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ZhuWeiShang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		if (flag) {
			// The flag is read back by isMainExit, which reports false until something has been
			// stored.
			editor.putBoolean("MainIsExit", true);
		} else {
			editor.putBoolean("MainIsExit", false);
		}
		editor.commit();
	}

	public static boolean isMainExit(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ZhuWeiShang", Context.MODE_PRIVATE);
		boolean flag = preferences.getBoolean("MainIsExit", false);
		return flag;
	}

	public static String getUserInfo(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// A missing key comes back as "", never null.
		String value = preferences.getString(key, "");
		Log.i("Util", "获取的value值是：" + value);
		return value;
	}

	public static void storeStateToAPPShare(Context context, String key,
			boolean flag) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ZhuWeiShang", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Keys share the "ZhuWeiShang" file with MainIsExit and NewApkId, so passing one of those
		// names overwrites that value.
		editor.putBoolean(key, flag);
		Log.i("store", "存储的key：" + key + "--value is " + flag);
		editor.commit();
	}

	public static Boolean getStateFromAPPShare(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ZhuWeiShang", Context.MODE_PRIVATE);
		// An unset key reads as false, which is then autoboxed to Boolean.
		boolean flag = preferences.getBoolean(key, false);
		Log.i("store", "存储的key：" + key + "--value is " + flag);
		return flag;
	}

	public static String getFansRankCondition(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"FansRankCondition", Context.MODE_PRIVATE);
		// An unset condition reads as "0" rather than "".
		String state = preferences.getString(key, "0");
		return state;
	}

	public static void deleteRankCondition(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"FansRankCondition", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Removes only these four keys; any other key written through setFansRankCondition stays
		// in the file.
		editor.remove("AreaName");
		editor.remove("CityId");
		editor.remove("IndustryId");
		editor.remove("Industry");
		editor.commit();
	}

	public static void setFansRankCondition(Context context, String key,
			String value) {

		SharedPreferences preferences = context.getSharedPreferences(
				"FansRankCondition", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/** 累加已添加粉丝的数量
	 * 
	 * @param context
	 * @param num
	 */
	public static void changeFensNumState(Context context, int num) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Read-add-write on an int key, separate from the string AddFans: a stored 3 plus num 2
		// becomes 5, and a negative num subtracts.
		int addFens = preferences.getInt("HasAddfensNum", 0);
		int hadAddfans = addFens + num;
		editor.putInt("HasAddfensNum", hadAddfans);
		editor.commit();
	}

	public static int getHadAddFensNum(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		int hasAddfensNum = preferences.getInt("HasAddfensNum", 0);
		return hasAddfensNum;
	}

	/** 清空粉丝已经添加的数量
	 * 
	 * @param context
	 */
	public static void clearFensNumState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("User",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Writes 0 instead of removing the key; getHadAddFensNum returns 0 either way, because 0
		// is also its default.
		editor.putInt("HasAddfensNum", 0);
		editor.commit();
	}

	public static void changeButtonCash(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ButtonCash", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static int getButtonCash(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ButtonCash", Context.MODE_PRIVATE);
		// An unset key reads as 0.
		int value = preferences.getInt(key, 0);
		return value;

	}

	public static void clearButtonCash(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ButtonCash", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Only these two keys are cleared; other keys stored through changeButtonCash remain.
		editor.remove("IndustryClick");
		editor.remove("areaClick");
		editor.commit();

	}

	/** 存储激活状态信息
	 * 
	 * @param context
	 * @param activate
	 */
	public static void storeActivateState(Context context, Activate activate) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ActivateState", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Each Activate field is stored under its own key. These keys are what getActivateStament
		// reads, and "state" is what getActivateState reads.
		editor.putString("userId", activate.getUserId());
		editor.putString("deviceId", activate.getDeviceId());
		editor.putString("createTime", activate.getCreateTime());
		editor.putString("activateTime", activate.getActivateTime());
		editor.putString("expiredTime", activate.getExpiredTime());
		editor.putInt("state", activate.getState());
		editor.commit();
		Log.i("ConnectUtils", "激活状态新存储完毕");
	}

	public static int getActivateState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ActivateState", Context.MODE_PRIVATE);
		// Until storeActivateState has run, the state reads as 1, not 0.
		int state = preferences.getInt("state", 1);
		return state;
	}

	public static String getActivateStament(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ActivateState", Context.MODE_PRIVATE);
		// Reads one of userId, deviceId, createTime, activateTime or expiredTime, or returns ""
		// for a key never stored.
		String state = preferences.getString(key, "");
		return state;
	}

}
