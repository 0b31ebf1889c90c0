package com.ixrotra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixrotra.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers: saving the portrait, scaling, and the level badges.
 */
public class BitmapUtils {

	/**
	 * Writes the bitmap as a PNG to <external storage>/IXROTRA/IMGYYEKT.png, the file the
	 * portrait upload sends, replacing what was there.
	 */
	public static void saveImage(Bitmap bitmap) throws FileNotFoundException {
		FileOutputStream out = new FileOutputStream(FileUtils.getImageFile());
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A copy scaled to width x height.
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * The badge picture of a level name (初级, 中级, 高级), the same pictures the course lists
	 * show; null for any other name.
	 */
	public static Bitmap getBitmap(String levelName, Context context) {
		int resId;
		if ("初级".equals(levelName)) {
			resId = R.mipmap.chuji;
		} else if ("中级".equals(levelName)) {
			resId = R.mipmap.zhongji;
		} else if ("高级".equals(levelName)) {
			resId = R.mipmap.gaoji;
		} else {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
