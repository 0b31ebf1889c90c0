package com.ixrotra.utils;

import android.util.Log;

/**
 * Log wrapper. A null message is logged as "null" instead of making Log throw.
 */
public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
