package com.pelmedex.common;

import android.content.Context;

public final class AppInitializer {

	// Starts the check that this is the genuine app
	public static void init(Context context) {
		new StartupCheckTask(context).execute();
	}
}
