/*
 * Sends HTTP GET and POST requests through one static FinalHttp client shared by every instance.
 * Before each request, a method builds five header values: the app id, the current time in
 * milliseconds as a string, an MD5 signature of the salted id plus that timestamp, a device key
 * and a debug flag set to "true". Each method then sets the timeout, logs the URL, adds the
 * headers and sends the request with the caller's callback. myPost matches the Post overload with
 * params, except that its timeout is 5 seconds instead of 10. Because the client is static, the
 * last timeout that was set stays on it for later calls.
 */
package com.evdatix.zhuweishang.util;

import android.content.Context;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ApiClientUtil {

	private static final String TAG ="ApiClientUtil";
	private static FinalHttp finalHttp = new FinalHttp();

	private static String appid = "YOUR_APP_ID"; 

	/**
	 * Built once when the class loads, by joining the app id and the salt. Each request appends
	 * its own timestamp to it.
	 */
	private static String sign_header = appid+"YOUR_SIGN_SALT";

	/**
	 * The order must match the headerValue arrays built in each method, because the loops pair the
	 * two arrays by index.
	 */
	private String[] headerName = {"AppId","ts","sign","DeviceId","debug"};

	public void Get(Context context,String url,AjaxCallBack<?> callBack){

		String temp = System.currentTimeMillis()+"";

		// For example, with a timestamp of 123 the signature is the MD5 of sign_header followed by
		// "123". The server can only match it if it receives the same ts value.
		String sign = MD5Utils.toMd5(sign_header+temp);

		String deviceid = SystemMsgUtil.getSingleKey(context);

		String [] headerValue ={appid,temp,sign,deviceid,"true"};

		// 1000*10 = 10000 ms.
		finalHttp.configTimeout(1000*10);// 设置请求超时时间

		// The null params mean only the bare URL is logged.
		Log.i(TAG, "Get连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, null));

		for (int i = 0; i < headerName.length; i++) {

			finalHttp.addHeader(headerName[i], headerValue[i]);

		}

		finalHttp.get(url, callBack);

	}

	public void Post(Context context,String url,AjaxCallBack<?> callBack){

		String temp = System.currentTimeMillis()+"";

		String sign = MD5Utils.toMd5(sign_header+temp);

		String deviceid = SystemMsgUtil.getSingleKey(context);

		String [] headerValue ={appid,temp,sign,deviceid,"true"};

		finalHttp.configTimeout(1000*10);// 设置请求超时时间

		Log.i(TAG, "Post连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, null));

		for (int i = 0; i < headerName.length; i++) {

			finalHttp.addHeader(headerName[i], headerValue[i]);

		}

		finalHttp.post(url, callBack);

	}


	public void Get(Context context,String url,AjaxParams params,AjaxCallBack<?> callBack){

		String temp = System.currentTimeMillis()+"";

		String sign = MD5Utils.toMd5(sign_header+temp);

		String deviceid = SystemMsgUtil.getSingleKey(context);

		String [] headerValue ={appid,temp,sign,deviceid,"true"};

		finalHttp.configTimeout(1000*10);// 设置请求超时时间

		// Logs the URL with the query parameters appended, so the full GET address appears in the
		// log.
		Log.i(TAG, "Get连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, params));

		for (int i = 0; i < headerName.length; i++) {

			finalHttp.addHeader(headerName[i], headerValue[i]);

		}

		finalHttp.get(url,params, callBack);

	}

	public void Post(Context context,String url,AjaxParams params,AjaxCallBack<?> callBack){

		String temp = System.currentTimeMillis()+"";

		String sign = MD5Utils.toMd5(sign_header+temp);

		String deviceid = SystemMsgUtil.getSingleKey(context);

		String [] headerValue ={appid,temp,sign,deviceid,"true"};

		finalHttp.configTimeout(1000*10);// 设置请求超时时间

		Log.i(TAG, "Post连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, params));

		for (int i = 0; i < headerName.length; i++) {

			finalHttp.addHeader(headerName[i], headerValue[i]);
		}

		finalHttp.post(url,params, callBack);

	}

	public void myPost(Context context,String url,AjaxParams params,AjaxCallBack<?> callBack){

		String temp = System.currentTimeMillis()+"";

		String sign = MD5Utils.toMd5(sign_header+temp);

		String deviceid = SystemMsgUtil.getSingleKey(context);

		String [] headerValue ={appid,temp,sign,deviceid,"true"};

		// 1000*5 = 5000 ms, which is half the timeout the other methods use.
		finalHttp.configTimeout(1000*5);// 设置请求超时时间

		Log.i(TAG, "Post连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, params));

		for (int i = 0; i < headerName.length; i++) {

			finalHttp.addHeader(headerName[i], headerValue[i]);
		}

		finalHttp.post(url,params,callBack);

	}


}
