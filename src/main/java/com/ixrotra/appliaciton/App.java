/*
 * Application class that keeps process-wide static flags and the current user id, loading that id
 * from the "config" preferences in onCreate. exitApp wipes the whole preferences file and blanks
 * the cached id.
 */
package com.ixrotra.appliaciton;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class App extends Application {

	public static Map<String, Long> map;
	public static boolean isPayTrue = false;
	public static String user_id;
	public static boolean isTrue = true;
	private static final String TAG = "JPush";
	public static boolean flag = true;
	public static boolean isFirst = true;

	@Override
	public void onCreate() {
		super.onCreate();
		user_id = getUserId(this);
	}

	public static void exitApp(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("config", Context.MODE_PRIVATE).edit();
		editor.clear();
		// commit writes synchronously, so the cleared file is saved before the cached id is reset.
		editor.commit();
		user_id = "";
	}

	public static String getUserId(Context context) {
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		String string = sp.getString("use_id", null);
		// A missing key yields "" rather than null, so callers can test the id with isEmpty()
		// without a null check.
		if (string == null) {
			return "";
		} else {
			return string;
		}
	}


}
