// Stand-in for the second analytics SDK: it writes each event to the log.
package com.stats.agent;

import android.content.Context;
import android.util.Log;

public final class StatsAgent {

	public static void onEvent(Context context, String event) {
		Log.d("StatsAgent", "event " + event);
	}
}
