/*
 * Each cache file is named by the MD5 of its URL, so one URL always maps to one file in cachedDir.
 * cachedDir starts as the app's cache folder and can be changed with setCachedDir. A failed
 * download or a failed decode reaches the callback as a null bitmap.
 */
package com.elbelix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elbelix.ElbeLix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads ad images. An image already in the cache folder is handed back at once; any other is
 * downloaded on a worker thread, kept in the folder when cache2File is on, and handed back on
 * the main thread.
 */
public class AsyncImageLoader {
	private Context context;
	private boolean cache2File = false;
	private String cachedDir;

	public interface ImageCallback {
		public void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		this.context = context;
		this.cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean flag) {
		cache2File = flag;
	}

	public void setCachedDir(String dir) {
		cachedDir = dir;
	}

	public void downloadImage(final String url, final boolean cache, final ImageCallback callback) {
		// The name is ElbeLix's MD5 of the URL, so every URL gives a 32-character lowercase hex
		// file name.
		final File file = new File(cachedDir, ElbeLix.getInstance().MD5(url));
		// A cached file that fails to decode falls through to a fresh download, as does every call
		// with cache false. A cache hit calls back on the calling thread.
		if (cache && file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			if (bitmap != null) {
				callback.onImageLoaded(bitmap, url);
				return;
			}
		}
		// The handler is created here but bound to the main looper, so downloaded images reach the
		// callback on the main thread.
		final Handler handler = new Handler(context.getMainLooper()) {
			public void handleMessage(Message msg) {
				callback.onImageLoaded((Bitmap) msg.obj, url);
			}
		};
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					byte[] data = readAll(is);
					is.close();
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// Only bytes that decoded to a bitmap are written, so a broken download never
					// lands in the folder. Writing depends on cache2File, while the cache argument
					// only governs reading.
					if (bitmap != null && cache2File) {
						FileOutputStream out = new FileOutputStream(file);
						out.write(data);
						out.close();
					}
				} catch (Exception e) {
					Log.v("AsyncImageLoader", "download failed:" + e.toString());
				}
				// This is sent even after an exception, so the callback always hears back, with
				// null on failure.
				handler.sendMessage(handler.obtainMessage(0, bitmap));
			}
		}.start();
	}

	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// read returns -1 at the end of the stream; the > 0 test also stops on a read of zero
		// bytes.
		while ((n = is.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
