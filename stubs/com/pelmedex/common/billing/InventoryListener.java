// Stand-in for Play billing's InventoryListener (see BillingHelper).
package com.pelmedex.common.billing;

public interface InventoryListener {
	void onQueryInventoryFinished(IabResult result, Inventory inventory);
}
