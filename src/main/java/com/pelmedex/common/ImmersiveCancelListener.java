package com.pelmedex.common;

import android.content.DialogInterface;

final  class ImmersiveCancelListener implements DialogInterface.OnCancelListener {
	private ADBaseActivity activity;
	ImmersiveCancelListener(ADBaseActivity presto) {
		activity = presto;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.hideSystemUi();
	}
}
