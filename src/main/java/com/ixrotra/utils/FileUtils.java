package com.ixrotra.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera and the cropped portrait are stored: always the one file
 * <external storage>/IXROTRA/IMGYYEKT.png, which the screens read back by that path.
 */
public class FileUtils {

	private static final int MEDIA_TYPE_IMAGE = 1;

	/**
	 * Uri of the file for the given media type, creating the IXROTRA folder. Only images (type 1)
	 * have a file; any other type gives null.
	 */
	public static Uri getOutputMediaFileUri(int type) {
		if (type != MEDIA_TYPE_IMAGE) {
			return null;
		}
		return Uri.fromFile(getImageFile());
	}

	/**
	 * The fixed image file; its folder is created when missing.
	 */
	static File getImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory(), "IXROTRA");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, "IMGYYEKT.png");
	}
}
