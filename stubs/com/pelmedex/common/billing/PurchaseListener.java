// Stand-in for Play billing's PurchaseListener (see BillingHelper).
package com.pelmedex.common.billing;

public interface PurchaseListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
