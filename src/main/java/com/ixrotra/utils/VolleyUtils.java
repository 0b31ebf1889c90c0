package com.ixrotra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One request queue and one image loader for the whole application.
 */
public class VolleyUtils {

	private static Context appContext;
	private static RequestQueue queue;
	private static ImageLoader loader;

	/**
	 * Returns the application's queue, making it on the first call. A new application (a new
	 * process, or a new test) gets a new queue; the old one is stopped.
	 */
	public static synchronized RequestQueue getQueue(Context context) {
		Context app = context.getApplicationContext();
		if (queue == null || appContext != app) {
			if (queue != null) {
				queue.stop();
			}
			appContext = app;
			queue = Volley.newRequestQueue(app);
			loader = null;
		}
		return queue;
	}

	/**
	 * Returns the application's image loader on the shared queue, with an in-memory LRU cache of
	 * an eighth of the heap.
	 */
	public static synchronized ImageLoader getLoader(Context context) {
		RequestQueue requestQueue = getQueue(context);
		if (loader == null) {
			loader = new ImageLoader(requestQueue, new LruImageCache());
		}
		return loader;
	}

	private static class LruImageCache implements ImageLoader.ImageCache {
		private final LruCache<String, Bitmap> cache;

		LruImageCache() {
			int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
			cache = new LruCache<String, Bitmap>(maxKb) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount() / 1024;
				}
			};
		}

		@Override
		public Bitmap getBitmap(String url) {
			return cache.get(url);
		}

		@Override
		public void putBitmap(String url, Bitmap bitmap) {
			cache.put(url, bitmap);
		}
	}
}
