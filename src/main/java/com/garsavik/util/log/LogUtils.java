/*
 * Writes a message to the Android log at error level under the tag LogUtils.
 */
package com.garsavik.util.log;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";

	public static void printE(String msg) {
		Log.e(TAG, msg);
	}
}
