/*
 * Sends HTTP POST requests on a cached thread pool and hands each result to an HwHttpListener on
 * the main thread. post builds a UTF-8 form body from a map. send is package-private so
 * VestHttpManager can send JSON through it; it performs the request and counts any 2xx status as
 * success. One lazily created instance is shared through getInstance.
 */
package com.ixviza.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.ixviza.sdk.listener.HwHttpListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求：在后台线程发送，在主线程回调
 */
public class HwHttpManage {
	private static HwHttpManage sInstance;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized HwHttpManage getInstance() {
		if (sInstance == null) {
			sInstance = new HwHttpManage();
		}
		return sInstance;
	}

	/** 表单POST */
	public void post(String url, Map<String, String> params, HwHttpListener listener) {
		// Pairs are joined in the map's iteration order, and a null value becomes an empty string:
		// a map iterating {a=1, b=null} gives "a=1&b=".
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			String value = e.getValue() == null ? "" : e.getValue();
			body.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value, StandardCharsets.UTF_8));
		}
		send(url, body.toString(), "application/x-www-form-urlencoded", listener);
	}

	/** 以contentType发送body，2xx的响应体为成功 */
	void send(final String url, final String body, final String contentType, final HwHttpListener listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String response = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					// Connect and read each time out after 15 seconds, and either timeout is
					// reported through fail.
					conn.setReadTimeout(15000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// Accepts 200 through 299; any other status reports "HTTP <code>" without
					// reading the error body.
					if (code / 100 == 2) {
						response = read(conn.getInputStream());
					} else {
						error = "HTTP " + code;
					}
					conn.disconnect();
				} catch (Exception e) {
					error = e.toString();
				}
				// Copied into finals so the main-thread Runnable can capture them; exactly one of
				// the two is non-null.
				final String res = response;
				final String err = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (err == null) {
							listener.succeed(res);
						} else {
							listener.fail(err);
						}
					}
				});
			}
		});
	}

	/**
	 * Reads to the end of the stream, closes it and decodes once at the end. A multi-byte UTF-8
	 * character split across buffers therefore still decodes correctly.
	 */
	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
