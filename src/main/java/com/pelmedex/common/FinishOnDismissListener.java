/*
 * Finishes the owning activity when a dialog is dismissed. If the given context is not an
 * Activity, dismissing the dialog does nothing more.
 */
package com.pelmedex.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	private Context context;
	
	FinishOnDismissListener(Context context) {
		this.context = context;
	}
	
	public final void onDismiss(DialogInterface dialog) {
        if (context instanceof Activity) {
			((Activity) context).finish();
        }
	}
}
