/*
 * Downloads a URL to a file on a new background thread and reports to a DownloadCallBack on the
 * main thread through a Handler. A successful run calls begin with the content length, then
 * progress with percentages, then finish. A non-200 status or an exception calls error instead,
 * possibly after begin and some progress calls have already run.
 */
package com.ixviza.sdk.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载UI数据包，回调在主线程
 */
public class DownloadDist {
	private final Activity mActivity;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public interface DownloadCallBack {
		void progress(int op);

		void begin(int length);

		void finish(String url, File file);

		void error(String msg);
	}

	public DownloadDist(Activity activity) {
		mActivity = activity;
	}

	/** 应用私有目录下名为name的文件或文件夹 */
	public static File getDistDir(Context context, String name) {
		// Resolves a name under the app's internal files directory; the file need not exist.
		return new File(context.getFilesDir(), name);
	}

	public void download(final String url, final String path, final DownloadCallBack callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					// Only 200 counts as success; any other status, for example 404, is reported
					// as "HTTP 404".
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						post(callBack, null, "HTTP " + conn.getResponseCode(), -1);
						return;
					}
					// -1 when the server sends no length; begin still receives that value.
					final int length = conn.getContentLength();
					post(callBack, null, null, length);
					final File file = new File(path);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					int n;
					long done = 0;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						// With no known length no progress is posted. Otherwise the percentage is
						// done*100/length, for example 4096 of 16384 bytes gives 25, and the long
						// product keeps large files from overflowing.
						if (length > 0) {
							final int op = (int) (done * 100 / length);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									callBack.progress(op);
								}
							});
						}
					}
					out.close();
					in.close();
					post(callBack, file, null, 0);
				} catch (Exception e) {
					// A failure partway through leaves the partially written file at path and
					// reports the exception text.
					post(callBack, null, e.toString(), -1);
				}
			}

			// Chooses the callback by which argument is set: error first, then file for finish,
			// else begin with the length.
			private void post(final DownloadCallBack cb, final File file, final String error, final int length) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (error != null) {
							cb.error(error);
						} else if (file != null) {
							cb.finish(url, file);
						} else {
							cb.begin(length);
						}
					}
				});
			}
		}).start();
	}
}
