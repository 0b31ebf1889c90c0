package com.ixrotra.utils;

import android.app.Activity;

/**
 * Background-image helper of a screen. The screens only create it.
 */
public class ImageBacgroundTool {

	public ImageBacgroundTool(Activity activity) {
	}
}
