package com.ixrotra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting.
 */
public class TimeUtils {

	/**
	 * Seconds since the epoch, as text, to a date "yyyy-MM-dd" in the phone's time zone, e.g.
	 * "1500000000" gives "2017-07-14".
	 */
	public static String getStrTime(String seconds) {
		long time = Long.parseLong(seconds) * 1000L;
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
