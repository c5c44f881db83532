/*
 * Wall-clock time in milliseconds since the epoch, taken from System.currentTimeMillis.
 */
package com.valbelix.beidanci.util;

public class TimeUtil {
	public static long now() {
		return System.currentTimeMillis();
	}
}
