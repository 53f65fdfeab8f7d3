/*
 * Listens to ad events for one activity: each event is logged under the tag AdEventHandler, which
 * the tests count, and a dismissal also asks the activity to hide the system UI again.
 */
package com.pelmedex.common;

import android.util.Log;

final class AdEventHandler implements AdEventListener {
	private ADBaseActivity activity;

	AdEventHandler(ADBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAdFailed() {
		Log.d("AdEventHandler", "onAdFailed");
	}

	@Override
	public final void onAdClicked() {
		Log.d("AdEventHandler", "onAdClicked");
	}

	@Override
	public final void onAdShown() {
		Log.d("AdEventHandler", "onAdShown");
	}

	@Override
	public final void onAdDismissed() {
		Log.d("AdEventHandler", "onAdDismissed");
		activity.hideSystemUi();
	}
}
