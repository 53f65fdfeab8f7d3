/*
 * Treats each message's obj as a purchased SKU, such as the one PayResultRunnable sends. It grants
 * that SKU through the activity on the thread whose looper this handler was created with.
 */
package com.pelmedex.common;

import android.os.Handler;
import android.os.Message;

final class UiMessageHandler extends Handler {
	private ADBaseActivity activity;
	
	UiMessageHandler(ADBaseActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// Every message is treated as a purchase; msg.what is not checked.
		String sku = (String) msg.obj;
    	
    	activity.onProductPurchased(sku);
    }
}
