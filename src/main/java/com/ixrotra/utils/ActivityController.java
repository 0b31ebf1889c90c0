package com.ixrotra.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live screens, so that all of them can be closed at once.
 */
public class ActivityController {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every listed screen that is not already finishing and empties the list.
	 */
	public static void finishAll() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
