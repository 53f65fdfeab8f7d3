// Stand-in for the analytics SDK that the game reports usage to: it writes each call to the log.
package com.b.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each method only writes one debug log line; Context arguments are ignored and nothing is sent
 * anywhere.
 */
public final class b {
	private static final String TAG = "analytics";

	public static void a(boolean value) {
		Log.d(TAG, "a(" + value + ")");
	}

	public static void b(boolean value) {
		Log.d(TAG, "b(" + value + ")");
	}

	public static void a(Context context, c scenario) {
		Log.d(TAG, "scenario " + scenario);
	}

	public static void a(Context context, String event) {
		Log.d(TAG, "event " + event);
	}

	public static void a(Context context, String event, Map<String, String> params) {
		Log.d(TAG, "event " + event + " " + params);
	}

	public static void a(String page) {
		Log.d(TAG, "page start " + page);
	}

	public static void b(String page) {
		Log.d(TAG, "page end " + page);
	}

	public static void a(Context context) {
		Log.d(TAG, "pause");
	}

	public static void b(Context context) {
		Log.d(TAG, "resume");
	}
}
