/*
 * Extracts a zip file into a directory on AsyncTask's background thread. It returns true when
 * every entry is written, or false after logging at the first error. Callers subclass it and
 * override onPostExecute(Boolean) to receive the outcome on the main thread.
 */
package com.ixviza.sdk.utils;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 在后台解压zip到目录，调用者重写onPostExecute(Boolean)获取结果
 */
public class AsyncUnzip extends AsyncTask<Void, Void, Boolean> {
	private final File mZip;
	private final File mDir;

	public AsyncUnzip(File zip, File dir) {
		mZip = zip;
		mDir = dir;
	}

	@Override
	protected Boolean doInBackground(Void... voids) {
		try (ZipInputStream zin = new ZipInputStream(new java.io.FileInputStream(mZip))) {
			ZipEntry entry;
			byte[] buf = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(mDir, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file entry can come before any entry for its directory, so its parent
				// directories are created first.
				out.getParentFile().mkdirs();
				try (FileOutputStream fos = new FileOutputStream(out)) {
					int n;
					// zin.read stops at the end of the current entry, so this copies only that
					// entry.
					while ((n = zin.read(buf)) > 0) {
						fos.write(buf, 0, n);
					}
				}
			}
			return true;
		} catch (Exception e) {
			LogUtil.log("AsyncUnzip", "unzip failed: " + e);
			// Files written before the failure are left in place.
			return false;
		}
	}
}
