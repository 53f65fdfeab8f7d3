/*
 * Runs a payment call with the given order info and reports success back to the activity by
 * sending a message with what 0 and the product id as obj. UiMessageHandler turns such a message
 * into onProductPurchased on the handler's own thread.
 */
package com.pelmedex.common;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

final class PayResultRunnable implements Runnable {
	private ADBaseActivity activity;
	private String orderInfo;
	private String productId;
	
	PayResultRunnable(ADBaseActivity activity, String orderInfo, String productId) {
		this.activity = activity;
		this.orderInfo = orderInfo;
		this.productId = productId;
	}
	
	public final void run() {
		PayTask payTask = new PayTask(activity);
    	Map<String, String> result = payTask.payV2(orderInfo, true);
    	String resultStatus = result.get("resultStatus");
    	
    	// Only the exact status string "9000" grants the product. Any other status, or a missing
    	// key, does nothing.
    	if (resultStatus != null && resultStatus.equals("9000")) {
    		Message msg = new Message();
        	msg.what = 0;
        	msg.obj = productId;
        	activity.handler.sendMessage(msg);
    	}
	}
}
