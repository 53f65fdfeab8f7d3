/*
 * Runs AppChecker.check on a background thread, then calls AppChecker.onCheckFailed on the main
 * thread when the check returns false. The result must be a Boolean, since it is cast and unboxed.
 */
package com.pelmedex.common;

import android.content.Context;
import android.os.AsyncTask;

final class StartupCheckTask extends AsyncTask<Object, Object, Object> {
	private Context context;
	
	StartupCheckTask(Context context) {
		this.context = context;
	}

	protected final Object doInBackground(Object[] params) {
		return AppChecker.check(context);
	}

	@Override
	protected final void onPostExecute(Object result) {
		if (!((Boolean) result).booleanValue()) {
    		AppChecker.onCheckFailed(context);
    	}
	}
}
