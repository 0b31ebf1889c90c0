package com.ixrotra.utils;

import android.content.Context;

import com.ixrotra.appliaciton.App;

/**
 * Login state as stored in prefs "config" under "use_id".
 */
public class IsLoginUtil {

	/**
	 * True when a user id is stored.
	 */
	public static boolean isLogin(Context context) {
		return !"".equals(getUserId(context));
	}

	/**
	 * The stored user id, "" when none.
	 */
	public static String getUserId(Context context) {
		return App.getUserId(context);
	}
}
