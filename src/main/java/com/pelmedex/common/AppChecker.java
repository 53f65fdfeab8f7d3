package com.pelmedex.common;

import android.app.AlertDialog;
import android.content.Context;

import com.yuqian.drawoneline.R;

final class AppChecker {

	// The genuine app runs under the package it is built as, the package of its R class
	static boolean check(Context context) {
		String builtAs = R.class.getName();
		return context.getPackageName().equals(builtAs.substring(0, builtAs.lastIndexOf('.')));
	}

	static void onCheckFailed(Context context) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.check_failed)
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new FinishOnDismissListener(context))
				.show();
	}
}
