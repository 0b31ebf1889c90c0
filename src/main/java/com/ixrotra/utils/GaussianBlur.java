package com.ixrotra.utils;

import android.graphics.Bitmap;

/**
 * Gaussian blur done on the pixels in Java.
 */
public class GaussianBlur {

	/**
	 * A blurred copy of the bitmap. The kernel reaches radius pixels each way (sigma = radius / 2,
	 * at least 1); a radius below 1 gives an unblurred copy. The source is left unchanged.
	 */
	public static Bitmap gaussianBlur(Bitmap source, int radius) {
		Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return result;
		}
		int width = result.getWidth();
		int height = result.getHeight();
		int[] pixels = new int[width * height];
		result.getPixels(pixels, 0, width, 0, 0, width, height);

		float[] kernel = makeKernel(radius);
		int[] temp = new int[width * height];
		blurPass(pixels, temp, width, height, kernel, radius, true);
		blurPass(temp, pixels, width, height, kernel, radius, false);

		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	private static float[] makeKernel(int radius) {
		double sigma = Math.max(radius / 2.0, 1.0);
		float[] kernel = new float[radius * 2 + 1];
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			float value = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			kernel[i + radius] = value;
			sum += value;
		}
		for (int i = 0; i < kernel.length; i++) {
			kernel[i] /= sum;
		}
		return kernel;
	}

	/**
	 * One direction of the separable blur; pixels past the edge repeat the edge pixel.
	 */
	private static void blurPass(int[] in, int[] out, int width, int height, float[] kernel,
								 int radius, boolean horizontal) {
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float a = 0, r = 0, g = 0, b = 0;
				for (int k = -radius; k <= radius; k++) {
					int sx = horizontal ? Math.min(Math.max(x + k, 0), width - 1) : x;
					int sy = horizontal ? y : Math.min(Math.max(y + k, 0), height - 1);
					int pixel = in[sy * width + sx];
					float weight = kernel[k + radius];
					a += ((pixel >>> 24) & 0xff) * weight;
					r += ((pixel >> 16) & 0xff) * weight;
					g += ((pixel >> 8) & 0xff) * weight;
					b += (pixel & 0xff) * weight;
				}
				out[y * width + x] = (clamp(a) << 24) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
			}
		}
	}

	private static int clamp(float value) {
		int v = Math.round(value);
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}
}
