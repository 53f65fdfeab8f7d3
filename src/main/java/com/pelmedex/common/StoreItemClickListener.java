/*
 * Buys the store row that was clicked, taking the product from the row tag that ProductAdapter
 * sets. When play services are available, it launches the billing flow, whose result reaches the
 * activity's purchase listener. Otherwise it falls back to the activity's own startPurchase.
 */
package com.pelmedex.common;

import android.view.View;
import android.widget.AdapterView;

import com.stats.agent.StatsAgent;

final class StoreItemClickListener implements AdapterView.OnItemClickListener {
	private ADBaseActivity activity;
	
	StoreItemClickListener(ADBaseActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		StoreProduct product = (StoreProduct) view.getTag();
        
        if (activity.playServicesAvailable) {
        	String sku = product.sku;
        	try {
        		StatsAgent.onEvent(activity, "purchaseProduct");
				activity.billingHelper.launchPurchaseFlow(activity, sku, "inapp", null, 10001, activity.purchaseListener, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
        	} catch (Exception e) {
				// A launch failure is counted as a stats event and printed, with no retry.
				StatsAgent.onEvent(activity, "purchaseProductErr");
				e.printStackTrace();
        	}
        } else {
        	activity.startPurchase(product.sku);
        }
        
        // The store dialog is cancelled on every path, including a failed launch.
        activity.storeDialog.cancel();
	}
}
