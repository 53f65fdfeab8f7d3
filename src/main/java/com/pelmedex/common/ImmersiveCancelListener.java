/*
 * Restores immersive full-screen mode on the activity whenever a dialog using this listener is
 * cancelled.
 */
package com.pelmedex.common;

import android.content.DialogInterface;

final class ImmersiveCancelListener implements DialogInterface.OnCancelListener {
	private ADBaseActivity activity;
	ImmersiveCancelListener(ADBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.hideSystemUi();
	}
}
