// Stand-in for Google Play services' availability check: there are no Play services here, so it
// answers 1 (missing) unless a test's own call sets another status; 0 means present.
package com.google.android.gms.common;

import android.content.Context;

public final class b {
	private static final b instance = new b();
	private static int status = 1;

	public static b a() {
		return instance;
	}

	public int a(Context context) {
		return status;
	}

	public static void setStatus(int value) {
		status = value;
	}
}
