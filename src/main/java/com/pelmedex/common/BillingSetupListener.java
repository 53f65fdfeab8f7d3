/*
 * Picks the store's next step once billing setup finishes: success queries the inventory, and any
 * other result goes straight to filling the store items.
 */
package com.pelmedex.common;

import com.pelmedex.common.billing.IabResult;
import com.pelmedex.common.billing.SetupListener;

final class BillingSetupListener implements SetupListener {
	private ADBaseActivity activity;

	BillingSetupListener(ADBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSetupFinished(IabResult result) {
		if (result.isSuccess()) {
			activity.queryInventory();
		} else {
			activity.fillStoreItems();
		}
	}
}
