package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the afinal library's FinalHttp (no registry serves afinal): only the members the
 * app calls. Each request runs on a worker thread over HttpURLConnection; the callback runs on
 * the main thread, onSuccess with the body for status 200, onFailure with the status as errorNo
 * (0 when no answer came).
 */
public class FinalHttp {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int timeout = 10 * 1000;

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		if (params == null || params.getParamString().length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + params.getParamString();
	}

	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void addHeader(String name, String value) {
		synchronized (headers) {
			headers.put(name, value);
		}
	}

	public void get(String url, AjaxCallBack<?> callBack) {
		get(url, null, callBack);
	}

	public void get(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("GET", getUrlWithQueryString(url, params), null, callBack);
	}

	public void post(String url, AjaxCallBack<?> callBack) {
		post(url, null, callBack);
	}

	public void post(String url, AjaxParams params, AjaxCallBack<?> callBack) {
		send("POST", url, params == null ? "" : params.getParamString(), callBack);
	}

	@SuppressWarnings("unchecked")
	private void send(final String method, final String url, final String form, AjaxCallBack<?> callBack) {
		final AjaxCallBack<Object> cb = (AjaxCallBack<Object>) callBack;
		final Map<String, String> requestHeaders;
		synchronized (headers) {
			requestHeaders = new LinkedHashMap<String, String>(headers);
		}
		final int requestTimeout = timeout;
		EXECUTOR.execute(new Runnable() {
			public void run() {
				int status = 0;
				String body = null;
				Throwable error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(requestTimeout);
					conn.setReadTimeout(requestTimeout);
					conn.setRequestMethod(method);
					for (Map.Entry<String, String> h : requestHeaders.entrySet()) {
						conn.setRequestProperty(h.getKey(), h.getValue());
					}
					if (form != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream out = conn.getOutputStream();
						out.write(form.getBytes("UTF-8"));
						out.close();
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : read(in);
					conn.disconnect();
				} catch (IOException e) {
					error = e;
				}
				final int code = status;
				final String text = body;
				final Throwable t = error;
				MAIN.post(new Runnable() {
					public void run() {
						if (code == 200) {
							cb.onSuccess(text);
						} else {
							cb.onFailure(t, code, t != null ? t.toString() : text);
						}
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
