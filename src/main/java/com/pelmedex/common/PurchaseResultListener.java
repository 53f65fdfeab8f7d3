/*
 * Handles a finished purchase. A failure is only logged. A success grants the SKU through the
 * activity and then starts an asynchronous consume, whose result goes to the activity's consume
 * listener.
 */
package com.pelmedex.common;

import android.util.Log;

import com.pelmedex.common.billing.IabResult;
import com.pelmedex.common.billing.Purchase;
import com.pelmedex.common.billing.PurchaseListener;

final class PurchaseResultListener implements PurchaseListener {
	private ADBaseActivity activity;
	
	PurchaseResultListener(ADBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
            Log.d("ADBaseActivity", "Error purchasing: " + result);
            
            return;
        }
        
        String sku = purchase.getSku();
        
        // The grant happens before consumption starts, so it does not wait for the consume result.
        activity.onProductPurchased(sku);
        
        try {
			activity.billingHelper.consumeAsync(purchase, activity.consumeListener);
        } catch (Exception e) {
			e.printStackTrace();
        }
	}
}
