// Stand-in for Alipay's PayTask: no payment service is reachable here, so a payment ends cancelled
// and unpaid ("6001") unless a test's own call marked the next payment paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public final class PayTask {
	private static boolean nextPaid = false;

	public PayTask(Activity activity) {
	}

	public static synchronized void markNextPaid() {
		nextPaid = true;
	}

	public Map<String, String> payV2(String orderInfo, boolean showLoading) {
		Map<String, String> result = new HashMap<String, String>();
		synchronized (PayTask.class) {
			result.put("resultStatus", nextPaid ? "9000" : "6001");
			nextPaid = false;
		}
		return result;
	}
}
